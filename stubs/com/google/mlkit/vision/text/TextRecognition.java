// Stands in for ML Kit's com.google.mlkit.vision.text.TextRecognition (not runnable on this
// host): hands out the Tesseract-backed TextRecognizer stand-in.
package com.google.mlkit.vision.text;

public class TextRecognition {
    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer(options.getLanguages());
    }
}
