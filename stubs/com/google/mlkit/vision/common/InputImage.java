// Stands in for ML Kit's com.google.mlkit.vision.common.InputImage (not runnable on this host):
// holds the bitmap that the Tesseract-backed TextRecognizer stand-in reads.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The rotation is ignored: callers pass upright bitmaps (rotation 0). */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap);
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }
}
