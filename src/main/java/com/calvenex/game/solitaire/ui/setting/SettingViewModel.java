package com.calvenex.game.solitaire.ui.setting;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.m;
import android.content.Context;

import com.calvenex.game.solitaire.game.UserSettings;

/**
 * Exposes each user setting to the settings screen. Every value is read from UserSettings once at
 * construction, and later changes are written back through the apply methods.
 */
public class SettingViewModel extends AndroidViewModel {
    public final m<Boolean> soundEnabled = new m<Boolean>();    
    public final m<Boolean> musicEnabled = new m<Boolean>();
    public final m<Boolean> vibrationEnabled = new m<Boolean>();
    public final m<Boolean> landscapeOrientation = new m<Boolean>();
    public final m<Boolean> hintEnabled = new m<Boolean>();
    public final m<Boolean> autoMoveEnabled = new m<Boolean>();
    public final m<Boolean> leftHandedMode = new m<Boolean>();
    public final m<Boolean> drawThreeEnabled = new m<Boolean>();
    public final m<Boolean> showTimer = new m<Boolean>();
    public final m<String> theme = new m<String>();
    private final UserSettings settings;

    
    /**
     * Builds on the application context, so this model holds no Activity reference.
     */
    public SettingViewModel(Application application) {
        super(application);
        application.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        // Settings must be available before bindSettings reads from them.
        settings = UserSettings.getInstance(application);
        
        bindSettings();
    }

    /**
     * Loads every field's starting value first, then registers the apply methods. Keep that order
     * when adding a field.
     */
    private void bindSettings() {
        soundEnabled.a(settings.isDraw3());
        musicEnabled.a(settings.isSoundOn());
        vibrationEnabled.a(settings.isTimeMoves());
        // Any stored orientation other than "0" counts as landscape here, so both "1" and "2" read
        // as true.
        landscapeOrientation.a(!("0".equals(settings.getOrientation())));
        hintEnabled.a(settings.isTapMove());
        autoMoveEnabled.a(settings.isHintsOn());
        leftHandedMode.a(settings.isLeftHand());
        drawThreeEnabled.a(settings.isShowVictoryAnimation());
        showTimer.a(settings.isShowScoreAnimation());
        theme.a(settings.getLanguage2());

        // Each apply method forwards one value to the matching UserSettings setter.
        soundEnabled.a(this::applySoundEnabled);
        musicEnabled.a(this::applyMusicEnabled);
        vibrationEnabled.a(this::applyVibrationEnabled);
        landscapeOrientation.a(this::applyLandscapeOrientation);
        hintEnabled.a(this::applyHintEnabled);
        autoMoveEnabled.a(this::applyAutoMoveEnabled);
        leftHandedMode.a(this::applyLeftHandedMode);
        drawThreeEnabled.a(this::applyDrawThreeEnabled);
        showTimer.a(this::applyShowTimer);
        theme.a(this::applyTheme);
    }

    private void applySoundEnabled(Boolean soundEnabled) {
        settings.setDraw3(soundEnabled);
    }
    
    private void applyMusicEnabled(Boolean musicEnabled) {
        settings.setSoundOn(musicEnabled);
    }

    private void applyVibrationEnabled(Boolean vibrationEnabled) {
        settings.setTimeMoves(vibrationEnabled);
    }
    
    /**
     * The stored value depends on the device configuration at the moment of the change.
     * Configuration.ORIENTATION_LANDSCAPE is 2.
     */
    private void applyLandscapeOrientation(Boolean landscapeOrientation) {
        // store the orientation in use ("2" landscape, "1" otherwise), or "0" when off
        if (landscapeOrientation) {
            String orientation = (getApplication().getResources().getConfiguration().orientation == 2) ?
                    "2" : "1";
            settings.setOrientation(orientation);
        } else {
            settings.setOrientation("0");
        }
    }

    private void applyHintEnabled(Boolean hintEnabled) {
        settings.setTapMove(hintEnabled);
    }

    private void applyAutoMoveEnabled(Boolean autoMoveEnabled) {
        settings.setHintsOn(autoMoveEnabled);
    }

    private void applyLeftHandedMode(Boolean leftHandedMode) {
        settings.setLeftHand(leftHandedMode);
    }

    private void applyDrawThreeEnabled(Boolean drawThreeEnabled) {
        settings.setShowVictoryAnimation(drawThreeEnabled);
    }

    private void applyShowTimer(Boolean showTimer) {
        settings.setShowScoreAnimation(showTimer);
    }

    private void applyTheme(String theme) {
        settings.setLanguage(theme);
    }

}
