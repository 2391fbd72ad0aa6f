/*
 * Exposes the user's game settings as LiveData for a settings screen and writes every change back
 * to UserSettings. The constructor loads each current value from the UserSettings singleton into
 * its field. It then registers a permanent observer on each field that forwards new values to the
 * matching setter. A view can therefore set a field and the change is persisted with no further
 * calls. Orientation is the one field whose type differs between the two sides: a boolean here and
 * a string code in UserSettings.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.res.Configuration;

import com.calvenex.game.solitaire.game.UserSettings;

public class SettingViewModel extends AndroidViewModel {
    public final MutableLiveData<Boolean> draw3 = new MutableLiveData<Boolean>();    
    public final MutableLiveData<Boolean> soundOn = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> timeMoves = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> orientationLocked = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> tapMove = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> hintsOn = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> leftHandedMode = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> showVictoryAnimation = new MutableLiveData<Boolean>();
    public final MutableLiveData<Boolean> showScoreAnimation = new MutableLiveData<Boolean>();
    public final MutableLiveData<String> language = new MutableLiveData<String>();
    private final UserSettings settings;

    
    public SettingViewModel(Application application) {
        super(application);
        application.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        // Every apply method writes through this one UserSettings instance.
        settings = UserSettings.getInstance(application);
        
        // Must run after settings is assigned, because both the loading and the observers go
        // through it.
        bindSettings();
    }

    /**
     * Values are set before the observers are added. LiveData delivers the current value to a
     * newly added observer, so each apply method runs once at startup and writes the loaded value
     * back.
     */
    private void bindSettings() {
        draw3.setValue(settings.isDraw3());
        soundOn.setValue(settings.isSoundOn());
        timeMoves.setValue(settings.isTimeMoves());
        // Any stored orientation other than "0" counts as locked here, so both "1" and "2" read
        // as true.
        orientationLocked.setValue(!("0".equals(settings.getOrientation())));
        tapMove.setValue(settings.isTapMove());
        hintsOn.setValue(settings.isHintsOn());
        leftHandedMode.setValue(settings.isLeftHand());
        showVictoryAnimation.setValue(settings.isShowVictoryAnimation());
        showScoreAnimation.setValue(settings.isShowScoreAnimation());
        language.setValue(settings.getLanguage());

        // observeForever needs no lifecycle owner, so these observers stay registered as long as
        // each LiveData is referenced. setValue and observeForever must be called on the main
        // thread, so this view model must be created there.
        draw3.observeForever(this::applyDraw3);
        soundOn.observeForever(this::applySoundOn);
        timeMoves.observeForever(this::applyTimeMoves);
        // Because the loaded value reaches applyOrientationLocked at once, a locked setting is
        // rewritten with the orientation in effect when this view model is created. For example, a
        // stored "2" read while the device is in portrait becomes "1".
        orientationLocked.observeForever(this::applyOrientationLocked);
        tapMove.observeForever(this::applyTapMove);
        hintsOn.observeForever(this::applyHintsOn);
        leftHandedMode.observeForever(this::applyLeftHandedMode);
        showVictoryAnimation.observeForever(this::applyShowVictoryAnimation);
        showScoreAnimation.observeForever(this::applyShowScoreAnimation);
        language.observeForever(this::applyLanguage);
    }

    private void applyDraw3(Boolean draw3) {
        settings.setDraw3(draw3);
    }
    
    private void applySoundOn(Boolean soundOn) {
        settings.setSoundOn(soundOn);
    }

    private void applyTimeMoves(Boolean timeMoves) {
        settings.setTimeMoves(timeMoves);
    }
    
    private void applyOrientationLocked(Boolean orientationLocked) {
        // store the orientation in use ("2" landscape, "1" otherwise), or "0" when off
        if (orientationLocked) {
            // Only landscape maps to "2"; portrait and an undefined orientation both map to "1".
            String orientation = (getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ?
                    "2" : "1";
            settings.setOrientation(orientation);
        } else {
            settings.setOrientation("0");
        }
    }

    private void applyTapMove(Boolean tapMove) {
        settings.setTapMove(tapMove);
    }

    private void applyHintsOn(Boolean hintsOn) {
        settings.setHintsOn(hintsOn);
    }

    private void applyLeftHandedMode(Boolean leftHandedMode) {
        settings.setLeftHand(leftHandedMode);
    }

    private void applyShowVictoryAnimation(Boolean showVictoryAnimation) {
        settings.setShowVictoryAnimation(showVictoryAnimation);
    }

    private void applyShowScoreAnimation(Boolean showScoreAnimation) {
        settings.setShowScoreAnimation(showScoreAnimation);
    }

    /**
     * The language string is stored as given, with no checks here.
     */
    private void applyLanguage(String language) {
        settings.setLanguage(language);
    }

}
