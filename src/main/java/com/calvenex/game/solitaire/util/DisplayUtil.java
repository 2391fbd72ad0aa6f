package com.calvenex.game.solitaire.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * The look this build ships with (theme, with its default card back and background names) and
 * the screen orientation the player's setting asks for.
 */
public class DisplayUtil {

    /**
     * The order matters: cardBackNames and bgNames are indexed by ordinal, so a new theme needs an
     * entry in both arrays.
     */
    public enum Theme {
        classic, zbnetwork, amber_moore
    }

    /**
     * Mutable and static, so one value holds for the whole process.
     */
    public static Theme theme = Theme.classic;

    /** Default card back image name of each theme, by Theme ordinal. */
    public static final String[] cardBackNames = {"card_back_1", "card_back_2", "card_back_3"};

    /** Default background image name of each theme, by Theme ordinal. */
    public static final String[] bgNames = {"background_1", "background_2", "background_3"};

    /**
     * Held only in memory, for the whole process; it starts unspecified (-1).
     */
    private static int override = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /**
     * Sets the requested screen orientation: -1 free, 0 landscape, 1 portrait (ActivityInfo
     * SCREEN_ORIENTATION_ values).
     */
    public static void setOverride(int orientation) {
        override = orientation;
    }

    public static int getOverride() {
        return override;
    }

    /**
     * A tablet is a large or extra large screen layout.
     */
    public static boolean isTablet(Context context) {
        // Keeps only the size bits of screenLayout, so large and extra large pass, while small and
        // normal do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
