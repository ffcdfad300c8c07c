/*
 * Reads the screen's width and height in pixels from the context's display metrics, which are
 * captured once when the object is built.
 */
package com.bririnex.outfitideas;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public class DisplayInfo {

    private DisplayMetrics metrics;

    public DisplayInfo(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getScreen_width() {
        return metrics.widthPixels;
    }

    public int getScreen_height() {
        return metrics.heightPixels;
    }
}
