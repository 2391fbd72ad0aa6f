/*
 * Persists whether the game timer is running under "start_game_timer" and drives GamePresenter's
 * scheduling: start and resume schedule a hint after 1000, while pause and stop cancel the idle
 * task. resumeTimer reschedules only if startTimer set the flag and stopTimer has not cleared it
 * since, so a stopped game stays stopped across resumes.
 */
package com.calvenex.game.solitaire.ui.game.presenter;

import android.content.SharedPreferences;

class GameTimerHelper {
    private static final String START_GAME_TIMER = "start_game_timer";

    private SharedPreferences prefs;
    private GamePresenter controller;

    GameTimerHelper(GamePresenter controller, SharedPreferences prefs) {
        this.controller = controller;
        this.prefs = prefs;
    }

    void resumeTimer() {
        boolean running = prefs.getBoolean(START_GAME_TIMER, false);
        if (running) {
            controller.scheduleHint(1000L);
        }
    }

    void pauseTimer() {
        controller.cancelIdle();
    }

    void stopTimer() {
        controller.cancelIdle();
        prefs.edit()
                .putBoolean(START_GAME_TIMER, false)
                .apply();
    }

    void startTimer() {
        controller.scheduleHint(1000L);
        prefs.edit()
                .putBoolean(START_GAME_TIMER, true)
                .apply();
    }
}
