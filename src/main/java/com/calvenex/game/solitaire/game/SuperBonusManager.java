/*
 * Eagerly created singleton that handles two things for the victory bonus. A CountDownTimer
 * started by startTimer scales the reward from getBonusReward while it runs and posts the time
 * left to timeLeft every 500 ms; when it finishes, both go back to their idle state. A skip
 * counter kept in the "victroy-bonus" SharedPreferences decides how many checks pass before
 * shouldShowSuperBonus returns true. closeVictoryWithoutDouble raises that counter,
 * resetSkipWinCount sets it to one, and each check uses up one remaining skip.
 */
package com.calvenex.game.solitaire.game;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;

import com.calvenex.game.solitaire.util.VersionStore;

public class SuperBonusManager {
    private static final SuperBonusManager instance = new SuperBonusManager();
    private BonusTimer timer = null;
    /**
     * Null while no countdown is running; otherwise holds the milliseconds left at the last tick.
     */
    private final MutableLiveData<Long> timeLeft = new MutableLiveData<>();

    private SuperBonusManager() {
        timeLeft.setValue(null);
    }

    public static SuperBonusManager getInstance() {
        return instance;
    }

    public void startTimer(long time, float multiplier) {
        if (timer != null) {
            // Cancelling stops the old timer's callbacks, so its onFinish cannot later clear the
            // new timer.
            this.timer.cancel();
        }
        this.timer = new BonusTimer(time, multiplier);
        timer.start();
    }

    public int getBonusReward(boolean hasSuperBonus) {
        int originalBonus = hasSuperBonus ? 20 : 10;

        // Example: multiplier 1.5 with super bonus gives (int)(20 * 2.5) = 50, and multiplier 0.25
        // without it gives (int)12.5 = 12. With no timer, the base 10 or 20 is returned unchanged.
        return timer != null ? (int) (originalBonus * (timer.multiplier + 1)) : originalBonus;
    }

    public boolean shouldShowSuperBonus(Context context, int winCount) {
        Log.d("hhh", "checkSuperBonus");
        // Installs from version 42 on with three or fewer wins never get the bonus, and this early
        // return leaves the skip count untouched.
        if (VersionStore.getInstallVersion() >= 42 && winCount <= 3) {
            Log.d("hhh", "newUser winCount <= 3");
            return false;
        }

        SharedPreferences prefs = context.getSharedPreferences("victroy-bonus", 0);
        int remainingSkipWinCount = prefs.getInt("key_remaining_skip_win_count", 0);
        Log.d("hhh", "remainingSkipWinCount:" + remainingSkipWinCount);

        // Each call with skips left uses one up: a remaining count of 2 makes the next two calls
        // return false and the third return true.
        if (remainingSkipWinCount > 0) {
            remainingSkipWinCount--;
            prefs.edit().putInt("key_remaining_skip_win_count", remainingSkipWinCount).apply();
            return false;
        }

        return true;
    }

    public void resetSkipWinCount(Context context) {
        Log.d("hhh", "resetSkipWinCount");
        // Both counts go to 1, so the next check is skipped and the one after shows the bonus.
        context.getSharedPreferences("victroy-bonus", 0)
                .edit()
                .putInt("key_skip_win_count", 1)
                .putInt("key_remaining_skip_win_count", 1)
                .apply();
    }

    public void closeVictoryWithoutDouble(Context context) {
        Log.d("hhh", "closeVictroyDialogWithoutDouble");
        SharedPreferences prefs = context.getSharedPreferences("victroy-bonus", 0);
        int skipWinCount = prefs.getInt("key_skip_win_count", 0);
        // Grows 0 -> 1 -> 2 -> 3 and then stays at 3. The remaining count is reset to the same
        // value, so that many following checks return false.
        skipWinCount = Math.min(skipWinCount + 1, 3);
        prefs.edit()
                .putInt("key_skip_win_count", skipWinCount)
                .putInt("key_remaining_skip_win_count", skipWinCount)
                .apply();
        Log.d("hhh", "skipWinCount:" + skipWinCount);
    }

    private class BonusTimer extends CountDownTimer {
        final float multiplier;

        private BonusTimer(long time, float multiplier) {
            super(time, 500);
            this.multiplier = multiplier;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timeLeft.setValue(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Clearing the field makes getBonusReward fall back to the base reward.
            timer = null;
            timeLeft.setValue(null);
        }
    }
}
