package com.calvenex.game.solitaire.util;

import android.content.Context;

/**
 * Screen size in pixels and the density that turns pixels into dp.
 */
public class ScreenSizeUtil {

    /**
     * These are the sizes for the current orientation, so width and height swap on rotation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        // Pixels divided by this give dp: 1080 px at density 3.0 is 360 dp.
        return context.getResources().getDisplayMetrics().density;
    }
}
