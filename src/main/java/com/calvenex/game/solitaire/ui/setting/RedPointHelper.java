/*
 * Decides whether the settings screen shows red dot markers for the language and theme entries,
 * and records when the user has dismissed them. Both checks read a one-way flag from the private
 * "red_point" preferences file. The matching dismiss method sets that flag to true, and after that
 * the dot stays hidden. The install version from VersionStore, and for the theme dot the combined
 * win count from GameStat, decide whether the flag is consulted at all.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.util.VersionStore;

public class RedPointHelper {

    /**
     * Delegates unchanged to isLanguageRedPointNeeded.
     */
    public static boolean showLanguageRedPoint(Context context) {
        return RedPointHelper.isLanguageRedPointNeeded(context);
    }

    public static boolean isLanguageRedPointNeeded(Context context) {
        // installs from version 42 on never show the language red point
        boolean isNewInstallation = VersionStore.getInstallVersion() >= 42;
        if (isNewInstallation) {
            return false;
        } else {
            SharedPreferences sp = context.getSharedPreferences("red_point", Context.MODE_PRIVATE);
            // The flag defaults to false, so an older install shows the dot until
            // dismissLanguageRedPoint runs.
            return !sp.getBoolean("key_has_dismiss_language_red_point", false);
        }
    }

    public static void dismissLanguageRedPoint(Context context) {
        SharedPreferences sp = context.getSharedPreferences("red_point", Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but the in-memory preferences already hold
        // true, so a check right after this in the same process returns false.
        sp.edit().putBoolean("key_has_dismiss_language_red_point", true).apply();
    }

    public static boolean showThemeRedPoint(Context context) {
        boolean isNewInstallation = VersionStore.getInstallVersion() >= 42;

        // Wins from single-draw and triple-draw games are summed; for example, 1 + 1 = 2 passes
        // the gate below.
        int games = GameStat.getInstance(context).getSingleDrawStat().getWinCount()
                + GameStat.getInstance(context).getTripleDrawStat().getWinCount();

        // new installs see the theme red point only after two wins
        if (isNewInstallation && games < 2) {
            return false;
        } else {
            SharedPreferences sp = context.getSharedPreferences("red_point", Context.MODE_PRIVATE);
            return !sp.getBoolean("key_has_dismiss_theme_discount_red_point", false);
        }
    }

    public static void dismissThemeRedPoint(Context context) {
        SharedPreferences sp = context.getSharedPreferences("red_point", Context.MODE_PRIVATE);
        sp.edit().putBoolean("key_has_dismiss_theme_discount_red_point", true)
                .apply();
    }
}
