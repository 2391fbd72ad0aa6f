package com.calvenex.game.solitaire.util;

/**
 * The default configuration of the ad layer, used until the config server sends one (its keys
 * replace these). Under "ad", each placement that the game asks com.ads.core.AdManager for names
 * the ads its parsers build: "priority" groups try their "ad" list in order; "google" and
 * "facebook" entries give an "id" (banners a "valid" time in seconds), "vungle" ones an "appid"
 * and a "place".
 */
public class AdConfig {

    public static String buildAdConfigJson() {
        // Each placement lists google before facebook, or vungle for "_rewarded", in the order its
        // "priority" group tries them.
        return "{\"ad\":{"
                + "\"portBanner\":" + banner("port-banner") + ","
                + "\"landBanner\":" + banner("land-banner") + ","
                + "\"portInterstitial\":" + interstitial("port-inter") + ","
                + "\"landInterstitial\":" + interstitial("land-inter") + ","
                + "\"settingPortInter\":" + interstitial("setting-port-inter") + ","
                + "\"settingLandInter\":" + interstitial("setting-land-inter") + ","
                + "\"_rewarded\":{\"type\":\"priority\",\"ad\":["
                + "{\"type\":\"google\",\"id\":\"rewarded\"},"
                + "{\"type\":\"vungle\",\"appid\":\"solitaire\",\"place\":\"REWARDED\"}]}"
                + "}}";
    }

    /**
     * Both providers share the id; each banner is valid for 60 seconds.
     */
    private static String banner(String id) {
        return "{\"type\":\"priority\",\"ad\":["
                + "{\"type\":\"google\",\"id\":\"" + id + "\",\"valid\":60},"
                + "{\"type\":\"facebook\",\"id\":\"" + id + "\",\"valid\":60}]}";
    }

    /**
     * Both providers share the id; the "opt_level" value is written as given.
     */
    private static String interstitial(String id) {
        return "{\"type\":\"priority\",\"opt_level\":\"provider\",\"ad\":["
                + "{\"type\":\"google\",\"id\":\"" + id + "\"},"
                + "{\"type\":\"facebook\",\"id\":\"" + id + "\"}]}";
    }
}
