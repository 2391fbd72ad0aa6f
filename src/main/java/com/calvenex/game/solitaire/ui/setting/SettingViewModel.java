package com.calvenex.game.solitaire.ui.setting;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.calvenex.game.solitaire.game.UserSettings;

/**
 * Exposes each user setting to the settings screen. Every value is read from UserSettings once at
 * construction, and later changes are written back through the apply methods.
 */
public class SettingViewModel extends AndroidViewModel {
    public final MutableLiveData<Boolean> soundEnabled = new MutableLiveData<Boolean>();    
    public final MutableLiveData<Boolean> musicEnabled = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> vibrationEnabled = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> landscapeOrientation = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> hintEnabled = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> autoMoveEnabled = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> leftHandedMode = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> drawThreeEnabled = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> showTimer = new MutableLiveData<Boolean>();
    public final MutableLiveData<String> theme = new MutableLiveData<String>();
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
        soundEnabled.setValue(settings.isDraw3());
        musicEnabled.setValue(settings.isSoundOn());
        vibrationEnabled.setValue(settings.isTimeMoves());
        // Any stored orientation other than "0" counts as landscape here, so both "1" and "2" read
        // as true.
        landscapeOrientation.setValue(!("0".equals(settings.getOrientation())));
        hintEnabled.setValue(settings.isTapMove());
        autoMoveEnabled.setValue(settings.isHintsOn());
        leftHandedMode.setValue(settings.isLeftHand());
        drawThreeEnabled.setValue(settings.isShowVictoryAnimation());
        showTimer.setValue(settings.isShowScoreAnimation());
        theme.setValue(settings.getLanguage2());

        // Each apply method forwards one value to the matching UserSettings setter.
        soundEnabled.observeForever(this::applySoundEnabled);
        musicEnabled.observeForever(this::applyMusicEnabled);
        vibrationEnabled.observeForever(this::applyVibrationEnabled);
        landscapeOrientation.observeForever(this::applyLandscapeOrientation);
        hintEnabled.observeForever(this::applyHintEnabled);
        autoMoveEnabled.observeForever(this::applyAutoMoveEnabled);
        leftHandedMode.observeForever(this::applyLeftHandedMode);
        drawThreeEnabled.observeForever(this::applyDrawThreeEnabled);
        showTimer.observeForever(this::applyShowTimer);
        theme.observeForever(this::applyTheme);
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
