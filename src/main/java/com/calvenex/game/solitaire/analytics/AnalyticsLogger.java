/*
 * Sends in-app analytics events through FlurryAgent from static methods. Each method builds a
 * string-to-string parameter map and an event name, often formatted from its arguments with
 * Locale.ENGLISH so names come out the same under every device locale. Most methods keep no state
 * and can be called in any order. The one shared state is the SharedPreferences in prefs, which
 * logCoinBalance uses to limit its event to one per day and logDeviceScreenSize uses to send its
 * event only once, so init must run before either of them. Some methods bucket numbers before
 * logging, so names and values fall into a small fixed set.
 */
package com.calvenex.game.solitaire.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.calvenex.game.solitaire.ad.RewardAdManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class AnalyticsLogger {
    /**
     * Null until init runs; logCoinBalance and logDeviceScreenSize dereference it without a check,
     * so calling them first throws NullPointerException.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Later calls keep the first SharedPreferences, so the Context passed to them is not used.
        if (prefs != null) {
            return;
        }
        prefs = context.getSharedPreferences("flurry42", Context.MODE_PRIVATE);

    }

    public static void logCoinBalance(int balance) {
        // Holds the last report day as an ISO-8601 local date string, and is null before the first
        // report.
        String s = prefs.getString("log_coin_date", null);
        LocalDate today = LocalDate.now();
        if (s != null) {
            LocalDate lastReport = LocalDate.parse(s, DateTimeFormatter.ISO_LOCAL_DATE);
            // Limits this event to one per local calendar day: a second call on the same day
            // returns here even if the balance has changed since.
            if (today.isEqual(lastReport)) {
                return;
            }
        }
        // The day is stored before the event is sent, and apply writes it asynchronously.
        prefs.edit().putString("log_coin_date", today.format(DateTimeFormatter.ISO_LOCAL_DATE)).apply();
        Map<String, String> p = new HashMap<>();
        p.put("count", String.valueOf(balance));

        // The event name carries a bucket. Below 2000 the balance is floored to steps of 200 (1999
        // -> 9*200 = "1800"). From 2000 to 10000 it is floored to steps of 500 (7321 -> 2000 +
        // 10*500 = "7000", 10000 -> "10000"). Above 10000 it becomes "10000+". Integer division
        // truncates toward zero, so -150 gives "0" and -250 gives "-200".
        String group;
        if (balance < 2000) {
            int t = balance / 200;
            group = String.valueOf(t * 200);
        } else if (balance > 10000) {
            group = "10000+";
        } else {
            int t = (balance - 2000) / 500;
            group = String.valueOf(2000 + t * 500);
        }
        // Only the name is bucketed; the exact balance travels in the count parameter.
        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "coin-balance-%s", group), p);
    }

    public static void logCoin(int count) {
        Map<String, String> p = new HashMap<>();
        p.put("count", String.valueOf(count));
        FlurryAgent.logEvent("coin", p);
    }

    public static void logWand(int count) {
        Map<String, String> p = new HashMap<>();
        p.put("count", String.valueOf(count));
        FlurryAgent.logEvent("wand", p);
    }

    public static void logThemeUnlock(com.calvenex.game.solitaire.image.CardImages.ImageInfo info, boolean newVersion) {
        Map<String, String> p = new HashMap<>();
        p.put("name", info.getName());
        // The flag only picks the event name suffix, "new" or "old"; the theme name goes in as a
        // parameter.
        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "theme_unlock_%s", newVersion ? "new" : "old"), p);
    }

    public static void logStore(String type) {
        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "%s-store", type));
    }

    public static void logBuyWand(String where, int price) {
        Map<String, String> p = new HashMap<>();
        p.put("type", String.valueOf(price));
        // The price is sent under the key type, while where becomes the event name prefix.
        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "%s-buy_wand", where), p);
    }

    public static void logStoreClick(String where, int id) {
        Map<String, String> p = new HashMap<>();
        p.put("type", String.valueOf(id));
        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "%s-store-click", where), p);
    }

    public static void logVictoryBonus(boolean draw3, boolean video, boolean newGame) {
        Map<String, String> p = new HashMap<>();
        p.put("new_user", String.valueOf(newGame));
        // Yields one of four names, e.g. draw3=true and video=false give
        // "victory-bonus-draw3_newgame"; newGame goes only into the new_user parameter.
        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "victory-bonus-%s_%s",
                draw3 ? "draw3" : "draw1",
                video ? "videoclick" : "newgame"
        ), p);
    }

    public static void logSuperBonusEntry(boolean draw3) {
        Map<String, String> p = new HashMap<>();
        p.put("draw", draw3 ? "3" : "1");
        FlurryAgent.logEvent("enter-super-bonus", p);
    }

    public static void logVictoryClickTime(boolean newGame, boolean superBonus, long time) {
        String gameType = newGame ? "new" : "normal";
        String bonusType = superBonus ? "super" : "normal";
        String name = String.format(Locale.ENGLISH, "victory-click-time-%s-%s",
                gameType,
                bonusType);

        // Values up to 3000 are floored to a multiple of 100 (2549 -> "2500", 3000 -> "3000"), and
        // anything larger becomes the single bucket ">3000". Negative values truncate toward zero,
        // so -50 gives "0".
        String timeStr = time > 3000 ? ">3000" : String.valueOf(time / 100 * 100);

        Map<String, String> p = new HashMap<>();
        p.put("time", timeStr);

        FlurryAgent.logEvent(name, p);
    }

    public static void logDeskWandUse(boolean landscape) {
        Map<String, String> p = new HashMap<>();
        p.put("land", String.valueOf(landscape));
        FlurryAgent.logEvent("desk-wanduse", p);
    }

    public static void logHintInfo() {
        FlurryAgent.logEvent("hint-information");
    }

    public static void logHintWandClick() {
        FlurryAgent.logEvent("hint-wandclick");
    }

    public static void logVideoPlay(RewardAdManager.RewardSource source) {
        Map<String, String> p = new HashMap<>();
        String event = null;
        // Maps the source to a video type parameter. A source outside these four cases leaves
        // event null, so the parameter is left out but video-play is still logged. A null source
        // throws NullPointerException at the switch.
        switch (source) {
            case DRAW3:
                event = "draw3-video";
                break;
            case DRAW1:
                event = "draw1-video";
                break;
            case THEME:
                event = "theme-video";
                break;
            case MAGIC:
                event = "magic-video";
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            p.put("video type", event);
        }
        FlurryAgent.logEvent("video-play", p);
    }

    public static void logVideoPlayout(RewardAdManager.RewardSource source) {
        Map<String, String> p = new HashMap<>();
        String event = null;
        // Same mapping as logVideoPlay with only the event name differing, so a new RewardSource
        // needs adding to both switches.
        switch (source) {
            case DRAW3:
                event = "draw3-video";
                break;
            case DRAW1:
                event = "draw1-video";
                break;
            case THEME:
                event = "theme-video";
                break;
            case MAGIC:
                event = "magic-video";
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            p.put("video type", event);
        }
        FlurryAgent.logEvent("video-playout", p);
    }

    public static void logVideoClick() {
        FlurryAgent.logEvent("video-click");
    }

    public static void logInterPlay(String where) {
        Map<String, String> p = new HashMap<>();
        p.put("type", where);
        FlurryAgent.logEvent("inter-play", p);
    }

    public static void logInterClick(String where) {
        Map<String, String> p = new HashMap<>();
        p.put("type", where);
        FlurryAgent.logEvent("inter-click", p);
    }

    public static void logHintClick(boolean landscape) {
        Map<String, String> p = new HashMap<>();
        p.put("land", String.valueOf(landscape));
        FlurryAgent.logEvent("hint-click", p);
    }

    public static void logUndoClick(boolean landscape) {
        Map<String, String> p = new HashMap<>();
        p.put("land", String.valueOf(landscape));
        FlurryAgent.logEvent("undo-click", p);
    }

    public static void logScreenSize(int width, int height) {
        Map<String, String> p = new HashMap<>();
        // Sent as one string, e.g. width 1080 and height 1920 give "1080*1920".
        p.put("width*height", String.format(Locale.ENGLISH, "%d*%d", width, height));
        FlurryAgent.logEvent("screen_size", p);
    }

    public static void logDeviceScreenSize(int width, int height) {
        // Once the flag is stored this returns at once, so the event goes out only once for as
        // long as the saved preferences last, not once per launch.
        if (prefs.getBoolean("key_has_send_screen_size", false)) {
            return;
        }
        Map<String, String> p = new HashMap<>();
        p.put("width*height", String.format(Locale.ENGLISH, "%d*%d", width, height));
        FlurryAgent.logEvent("device_screen_size", p);
        // The flag is written only after the event has been logged.
        prefs.edit().putBoolean("key_has_send_screen_size", true).apply();
    }

    public static void logGuideExit(int page) {
        Map<String, String> p = new HashMap<>();
        p.put("page", String.valueOf(page));
        FlurryAgent.logEvent("guide1-exit", p);
    }

    public static void logDailyBonusScheme(String name, boolean newDesign) {
        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "daily-bonus-scheme-%s-%s", name, newDesign ? "new" : "old"));
    }

    public static void logDailyBonusClaim(boolean claimed, int currentDay, String scheme) {
        Map<String, String> p = new HashMap<>();
        p.put("progress", String.valueOf(currentDay));
        p.put("claim", String.valueOf(claimed));
        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "daily-bonus-claim-%s", scheme), p);
    }

    public static void logDailyBonusSelect(int id, String scheme, boolean newDesign) {
        Map<String, String> p = new HashMap<>();
        p.put("progress", String.valueOf(id));
        // %b prints the boolean as "true" or "false", so scheme "A" with newDesign true gives
        // "daily-bonus-select-A-true", unlike the new/old suffix used by logDailyBonusScheme.
        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "daily-bonus-select-%s-%b", scheme, newDesign), p);
    }

    public static void logGameState(boolean newGame, boolean draw3, int wandCount,
                                    boolean sound, boolean times, boolean land,
                                    boolean autoRotate, boolean tapMove,
                                    int type, boolean autoHint, boolean leftHand,
                                    boolean congratulation, boolean score,
                                    String cardFace, String cardBack, String background,
                                    String game, String system, String system2) {
        // The settings are split across three events sent in order: game-state-1, game-state-2 and
        // game-state-3.
        Map<String, String> p0 = new HashMap<>();
        p0.put("win", String.valueOf(newGame));
        p0.put("draw3", String.valueOf(draw3));
        p0.put("wand_count", String.valueOf(wandCount));
        p0.put("sound", String.valueOf(sound));
        p0.put("Times/Moves", String.valueOf(times));
        p0.put("land", String.valueOf(land));
        p0.put("lock_orientation", String.valueOf(autoRotate));
        p0.put("tap_move", String.valueOf(tapMove));
        FlurryAgent.logEvent("game-state-1", p0);

        Map<String, String> p = new HashMap<>();
        p.put("auto_hint", String.valueOf(autoHint));
        p.put("left_hand", String.valueOf(leftHand));
        p.put("congratulation_screen", String.valueOf(congratulation));
        p.put("score_effect", String.valueOf(score));
        p.put("cardface", cardFace);
        p.put("cardback", cardBack);
        p.put("background", background);
        p.put("Game language1", game);
        p.put("system language", system);
        // Compares game against system2; game must be non-null or equals throws
        // NullPointerException.
        p.put("same", String.valueOf(game.equals(system2)));
        FlurryAgent.logEvent("game-state-2", p);

        Map<String, String> p2 = new HashMap<>();
        // The int type is turned into a readable name by toSuperBonusName.
        p2.put("type", toSuperBonusName(type));
        FlurryAgent.logEvent("game-state-3", p2);
    }

    public static void logStatisticsClick() {
        FlurryAgent.logEvent("statistics-click");
    }

    public static void logRulesClick() {
        FlurryAgent.logEvent("rules-click");
    }

    public static void logWinCount(int count, String stageName, String step, String action) {
        Map<String, String> p = new HashMap<>();
        p.put("win-count", String.valueOf(count));
        // The whole event name comes from the caller's strings, e.g. "Normal_StageMark_Show".
        FlurryAgent.logEvent(String.format(Locale.ENGLISH, "%s_%s_%s",
                        stageName,
                        step,
                        action),
                p);
    }

    public static void logSettingsClick() {
        FlurryAgent.logEvent("Settings-click");
    }

    public static void logThemesClick() {
        FlurryAgent.logEvent("Themes-click");
    }

    public static void logPlayClick() {
        FlurryAgent.logEvent("Play-click");
    }

    public static void logDailyBonusSelectClick() {
        FlurryAgent.logEvent("daily-bonus-select");
    }

    /**
     * 1 maps to "winning", 2 to "random" and 3 to "daily"; every other value, including 0 and
     * negatives, gives "unknown".
     */
    private static String toSuperBonusName(int value) {
        if (value == 2) {
            return "random";
        }
        if (value == 1) {
            return "winning";
        }
        if (value == 3) {
            return "daily";
        }
        return "unknown";
    }
}
