package com.torrerix.publicsdk.util;

import android.graphics.Color;
import android.graphics.drawable.AnimatedImageDrawable;
import android.view.WindowManager;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Static wrappers around single platform calls that were added in API level 28. Callers must check
 * the device SDK version before using them.
 */
public abstract class SdkViewUtils {

    public static void clearAmbientShadow(BottomAppBar bar) {
        bar.setOutlineAmbientShadowColor(Color.TRANSPARENT);
    }

    public static void clearSpotShadow(BottomAppBar bar) {
        bar.setOutlineSpotShadowColor(Color.TRANSPARENT);
    }

    public static void disableRepeat(AnimatedImageDrawable drawable) {
        // A repeat count of 0 makes the animation play through once without looping.
        drawable.setRepeatCount(0);
    }

    public static void allowCutoutLayout(WindowManager.LayoutParams params) {
        // SHORT_EDGES lets the window's content extend into a display cutout along the screen's
        // short edges.
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    public static void resetCutoutLayout(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
    }
}
