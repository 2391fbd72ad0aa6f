/*
 * Lazily created singleton that reads and writes the user's game options in the "user_setting"
 * SharedPreferences. Each getter supplies its own default, and for card back, background and
 * orientation that default depends on DisplayUtil.theme. Each setter first compares against the
 * current value, including that default, and does nothing when they match. Otherwise it writes
 * with apply and passes the preference key to every registered SettingsListener. The language is
 * worked out from the device locale until setLanguage stores a choice, and setLanguage is the one
 * setter that notifies no listener.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.util.DisplayUtil;
import com.unistudio.solitaire.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserSettings {
    private static UserSettings instance;

    private final SharedPreferences prefs;
    private final String[] languageCodes;
    /**
     * Copy-on-write, so notifyListeners iterates a snapshot and a listener may add or remove
     * listeners during its callback without ConcurrentModificationException.
     */
    private final List<SettingsListener> listeners = new CopyOnWriteArrayList<>();

    private UserSettings(Context context) {
        this.prefs = context.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        // Supported language codes, checked by getLanguage when deriving a default from the
        // locale.
        languageCodes = context.getResources().getStringArray(R.array.language_iso);
    }

    /**
     * The Context is only used on the first call; later calls return the existing instance
     * whatever Context they pass.
     */
    public synchronized static UserSettings getInstance(Context context) {
        if (instance == null) {
            instance = new UserSettings(context);
        }
        return instance;
    }

    public boolean isShowVictoryAnimation() {
        return prefs.getBoolean("key_show_victory_animation", true);
    }

    public boolean isDraw3() {
        return prefs.getBoolean("draw3", false);
    }

    public void setDraw3(boolean draw3) {
        if (draw3 == isDraw3()) {
            return;
        }
        // Listeners receive the key string, here "draw3", not the new value, so they have to read
        // the value through the getter.
        prefs.edit().putBoolean("draw3", draw3).apply();
        notifyListeners("draw3");
    }

    public String getCardBack() {
        // The default is the entry at the theme's ordinal, so the name array needs one entry per
        // Theme constant.
        String defaultValue = DisplayUtil.cardBackNames[DisplayUtil.theme.ordinal()];
        return prefs.getString("cardback", defaultValue);
    }

    public String getBackground() {
        String defaultCardBackground = DisplayUtil.bgNames[DisplayUtil.theme.ordinal()];
        return prefs.getString("background", defaultCardBackground);
    }

    public boolean isSoundOn() {
        // Stored as the string "1" or "0"; any other stored string reads as off.
        return prefs.getString("sound_value", "1").equals("1");
    }

    public void setSoundOn(boolean on) {
        if (on == isSoundOn()) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("sound_value", on ? "1" : "0");
        edit.apply();
        notifyListeners("sound_value");
    }

    public String getOrientation() {
        // A stored value always wins; only the default differs by theme: "1" for zbnetwork, "2"
        // for amber_moore and "0" otherwise.
        if (DisplayUtil.theme == DisplayUtil.Theme.zbnetwork) {
            return prefs.getString("orientation", "1");
        } else if (DisplayUtil.theme == DisplayUtil.Theme.amber_moore) {
            return prefs.getString("orientation", "2");
        } else {
            return prefs.getString("orientation", "0");
        }
    }

    public void setOrientation(String orientation) {
        // Compared with the value including its theme default, so passing the default while
        // nothing is stored writes nothing and notifies nobody.
        if (getOrientation().equals(orientation)) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("orientation", orientation);
        edit.apply();
        notifyListeners("orientation");
    }

    public boolean isTimeMoves() {
        return prefs.getBoolean("timemoves", true);
    }

    public void setTimeMoves(boolean timeMoves) {
        if (timeMoves == isTimeMoves()) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("timemoves", timeMoves);
        edit.apply();
        notifyListeners("timemoves");
    }

    public boolean isHintsOn() {
        return prefs.getBoolean("hints", true);
    }

    public void setHintsOn(boolean hintsOn) {
        if (hintsOn == isHintsOn()) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("hints", hintsOn);
        edit.apply();
        notifyListeners("hints");
    }

    public boolean isTapMove() {
        return prefs.getBoolean("tapmove", true);
    }

    public void setTapMove(boolean tapMove) {
        if (tapMove == isTapMove()) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("tapmove", tapMove);
        edit.apply();
        notifyListeners("tapmove");
    }

    public String getLanguage() {
        // With no chosen language, the default is derived from the device locale on every call.
        // For pt and BR, "pt_BR" is used if listed, else "pt" if listed, else "en".
        if (!prefs.contains("key_language")) {
            String language = Locale.getDefault().getLanguage().toLowerCase();
            String country = Locale.getDefault().getCountry().toUpperCase();

            if (Arrays.asList(languageCodes).contains(language + "_" + country)) {
                language = language + "_" + country;
            } else if (!Arrays.asList(languageCodes).contains(language)){
                language = "en";
            }
            // Only key_default_language is written here, for getDefaultLanguage. key_language
            // stays absent, so the next call derives the language again.
            prefs.edit().putString("key_default_language", language).apply();
            return language;
        }
        return prefs.getString("key_language", "en");
    }

    /**
     * Empty until getLanguage has run at least once without a chosen language.
     */
    public String getDefaultLanguage() {
        if (prefs.contains("key_default_language")) {
            return prefs.getString("key_default_language", "en");
        } else {
            return "";
        }
    }

    public void setLanguage(String lan) {
        // Compared with the derived default too, so choosing the language the locale already
        // yields stores nothing, and getLanguage keeps following the device locale. No listener is
        // notified for language changes.
        if (lan.equals(getLanguage())) {
            return;
        }
        prefs.edit().putString("key_language", lan).apply();
    }

    public int getNewCardFile() {
        // Defaults to 6 when nothing is stored.
        return prefs.getInt("new_card_file", 6);
    }

    public void setNewCardFile(int which) {
        if (which == getNewCardFile()) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("new_card_file", which);
        edit.apply();
        notifyListeners("new_card_file");
    }

    public void setShowVictoryAnimation(boolean show) {
        if (show == isShowVictoryAnimation()) {
            return;
        }
        prefs.edit().putBoolean("key_show_victory_animation", show).apply();
        notifyListeners("key_show_victory_animation");
    }

    public void setCardBack(String name) {
        if (getCardBack().equals(name)) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("cardback", name);
        edit.apply();
        notifyListeners("cardback");
    }

    public void setBackground(String name) {
        if (getBackground().equals(name)) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("background", name);
        edit.apply();
        notifyListeners("background");
    }

    public boolean isUserDefinedBackCard() {
        return prefs.getBoolean("userdefined-backcard", false);
    }

    public void setUserDefinedBackCardTime(long time) {
        // Only the time is compared, and a new time stores it and sets the flag in one edit. No
        // method here sets the flag back to false, so isUserDefinedBackCard stays true after the
        // first call whose time differs from the stored one (0 when none is stored).
        if (time == getUserDefinedBackCardTime()) {
            return;
        }
        prefs.edit().putBoolean("userdefined-backcard", true)
                .putLong("userdefined-backcard-time", time).apply();
        notifyListeners("userdefined-backcard");
    }

    public boolean isUserDefinedBackground() {
        return prefs.getBoolean("userdefined-background", false);
    }

    public void setUserDefinedBackgroundTime(long time) {
        if (time == getUserDefinedBackgroundTime()) {
            return;
        }
        // Same pattern as setUserDefinedBackCardTime: a time equal to the stored one, or 0 when
        // none is stored, changes nothing.
        prefs.edit().putBoolean("userdefined-background", true)
                .putLong("userdefined-background-time", time).apply();
        notifyListeners("userdefined-background");
    }

    public long getUserDefinedBackgroundTime() {
        return prefs.getLong("userdefined-background-time", 0);
    }

    public long getUserDefinedBackCardTime() {
        return prefs.getLong("userdefined-backcard-time", 0);
    }

    public boolean isLeftHand() {
        return prefs.getBoolean("key_left_hand", false);
    }

    public void setLeftHand(boolean shown) {
        if (shown == isLeftHand()) {
            return;
        }
        prefs.edit().putBoolean("key_left_hand", shown).apply();
        notifyListeners("key_left_hand");
    }

    public boolean isShowScoreAnimation() {
        return prefs.getBoolean("key_show_score_animation", false);
    }

    public void setShowScoreAnimation(boolean show) {
        if (show == isShowScoreAnimation()) {
            return;
        }
        prefs.edit().putBoolean("key_show_score_animation", show).apply();
        notifyListeners("key_show_score_animation");
    }

    private void notifyListeners(String key) {
        // Listeners run synchronously on the setter's thread, in the order they were added.
        for (SettingsListener r : listeners) {
            r.onSettingChanged(key);
        }
    }

    public void addListener(SettingsListener listener) {
        // Duplicates are kept, so a listener added twice is called twice, and removeListener takes
        // out one occurrence.
        listeners.add(listener);
    }

    public void removeListener(SettingsListener listener) {
        listeners.remove(listener);
    }

    public interface SettingsListener {
        void onSettingChanged(String key);
    }
}
