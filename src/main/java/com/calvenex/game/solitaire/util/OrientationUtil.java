package com.calvenex.game.solitaire.util;

import android.content.res.Configuration;
import android.content.res.Resources;

public class OrientationUtil {

    /**
     * Whether the device is held upright now.
     */
    public static boolean isPortrait() {
        // Reads the system resources rather than an activity's, so it follows the device
        // configuration.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
