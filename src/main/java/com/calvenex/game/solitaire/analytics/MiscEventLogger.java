/*
 * Sends one FlurryAgent event per static call, with at most three string parameters and fixed
 * event names. The methods share no state and need no setup or call order. Booleans are sent as
 * the strings "true" or "false", except in logWin, which sends "3" or "1". The two remove-ads
 * methods substitute "unknown" when where is null or empty, so that parameter never arrives blank.
 */
package com.calvenex.game.solitaire.analytics;

import android.text.TextUtils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class MiscEventLogger {
    public static void logWandPlace(String s) {
        Map<String, String> p = new HashMap<>();
        p.put("place", s);
        FlurryAgent.logEvent("15_wandplace", p);
    }

    public static void logThemeVideo(boolean click) {
        Map<String, String> p = new HashMap<>();
        p.put("watch", String.valueOf(click));
        FlurryAgent.logEvent("theme-video", p);
    }

    public static void logThemeVideoPlayout() {
        FlurryAgent.logEvent("theme_video_playout");
    }

    public static void logLanguageChange(String oldLanguage, String newLanguage, String system) {
        Map<String, String> p = new HashMap<>();
        // Old choice, new choice and system language go into one event so the three can be
        // compared per change.
        p.put("Game language1", oldLanguage);
        p.put("Game language2", newLanguage);
        p.put("system language", system);
        FlurryAgent.logEvent("change-language", p);
    }

    public static void logWin(boolean draw3) {
        Map<String, String> p = new HashMap<>();
        p.put("draw", draw3 ? "3" : "1");
        FlurryAgent.logEvent("Win", p);
    }

    public static void logRemoveAdsClick(String where) {
        Map<String, String> p = new HashMap<>();
        p.put("where", TextUtils.isEmpty(where) ? "unknown" : where);
        FlurryAgent.logEvent("remove_ads_click", p);
    }

    public static void logRemoveAdPurchase(String where) {
        Map<String, String> p = new HashMap<>();
        p.put("where", TextUtils.isEmpty(where) ? "unknown" : where);
        FlurryAgent.logEvent("remove_ads_succeed", p);
    }
}
