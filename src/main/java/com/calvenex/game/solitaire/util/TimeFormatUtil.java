package com.calvenex.game.solitaire.util;

import java.util.Locale;

/**
 * Splits a time in seconds into the two parts shown as minutes:seconds, each at least two digits.
 */
public class TimeFormatUtil {

    public static String formatMinutes(int seconds) {
        // Minutes are not capped at 59: 3725 s gives "62".
        return String.format(Locale.US, "%02d", seconds / 60);
    }

    public static String formatSeconds(int seconds) {
        // 3725 s gives "05". Locale.US keeps ASCII digits whatever the device locale.
        return String.format(Locale.US, "%02d", seconds % 60);
    }
}
