/*
 * Decides, around victories and new games, whether to show an interstitial through
 * GameView.showInterstitial. When one is shown, the follow-up action of showing the finished game
 * or redrawing is deferred: pendingVictoryAd or pendingFailAd records which one, and onAdClosed
 * performs it. needBackupAd records that a victory passed without an ad, so that the next new game
 * can show one.
 */
package com.calvenex.game.solitaire.ui.game.presenter;

import android.util.Log;

import com.calvenex.game.solitaire.ad.RewardAdManager;
import com.calvenex.game.solitaire.event.EventCounter;

class VictoryAdHelper {
    private static final String VICTORY_AD_WIN_COUNT = "victory_ad_win_count";

    private GameView gameView;
    private GamePresenter controller;
    private boolean rewardedAdShownOnVictory;
    private boolean needBackupAd;
    private boolean hasShownAdOnVictory;
    /**
     * Stays -1 until setBaseWinCount runs; with showCount and baseWinCount at 0 the difference is
     * 0, so the first onNewGame tries an interstitial.
     */
    private int adThreshold = -1;
    /**
     * The number of onNewGame calls so far.
     */
    private int showCount;
    private int baseWinCount;
    private boolean pendingFailAd = false;
    private boolean pendingVictoryAd = false;

    VictoryAdHelper(GamePresenter controller, GameView gameView) {
        this.gameView = gameView;
        this.controller = controller;
    }

    /**
     * When shouldShowAd holds, nothing happens; otherwise the idle task is scheduled and both
     * victory ad flags are reset.
     */
    synchronized void onDialogClosed() {
        Log.d("hhh", shouldShowAd() ? "关闭弹窗" : "1.3s");
        if (shouldShowAd()) {
            return;
        }
        controller.scheduleIdle();
        rewardedAdShownOnVictory = false;
        hasShownAdOnVictory = false;
    }

    private boolean shouldShowAd() {
        // && binds tighter than ||, so this is true when an ad is ready or loaded and the victory
        // counter is at most 3, or whenever ads are removed.
        return (controller.isAdReady() || controller.isAdLoaded()) && EventCounter.getCount(VICTORY_AD_WIN_COUNT) <= 3 || controller.isAdRemoved();
    }


    synchronized void onRewardedAdShown() {
        rewardedAdShownOnVictory = true;
    }

    /**
     * If an interstitial is shown, the victory dialog is deferred until onAdClosed; otherwise it is
     * shown now and a backup ad is flagged.
     */
    synchronized void onVictory() {

        Log.d("hhh", "isShowAdAfterVictoryDialog:" + shouldShowAd());
        Log.d("hhh", "mRewardedAdShowOnVictroy:" + rewardedAdShownOnVictory);
        // This path leaves needBackupAd set exactly when no interstitial was shown.
        if (shouldShowAd() && !rewardedAdShownOnVictory) {
            pendingVictoryAd = gameView.showInterstitial();
            if (!pendingVictoryAd) {
                controller.checkFinishedAndShow();
            }
            needBackupAd = !pendingVictoryAd;
            return;
        }
        Log.d("hhh", "mHasShowAdOnVictroy:" + hasShownAdOnVictory);
        if (!hasShownAdOnVictory) {
            needBackupAd = true;
        }
        controller.checkFinishedAndShow();
    }

    /**
     * A redraw happens now unless an interstitial is shown, in which case onAdClosed performs it
     * later.
     */
    synchronized void onNewGame() {
        // Example: setBaseWinCount with showCount 4 and base 2 sets the threshold to 2. The next
        // onNewGame sees 4 - 2 = 2 and takes the backup branch, showing an ad only if needBackupAd
        // is set. After that showCount is 5, and every later call tries an interstitial until
        // setBaseWinCount runs again.
        if (adThreshold != showCount - baseWinCount) {
            pendingFailAd = gameView.showInterstitial();
        } else {
            Log.d("hhh", "mNeedBackUpAd:" + needBackupAd);
            if (!needBackupAd) {
                incrementShowCount();
                controller.scheduleRedraw();
                return;
            }
            needBackupAd = false;
            pendingFailAd = gameView.showInterstitial();
        }
        incrementShowCount();
        if (!pendingFailAd) {
            controller.scheduleRedraw();
        }
    }

    private void incrementShowCount() {
        showCount++;
    }

    void setBaseWinCount(int baseWinCount) {
        this.baseWinCount = baseWinCount;
        // Pins the threshold to the current difference, so only the next onNewGame takes the
        // backup branch; the call is also counted under the victory ad counter that shouldShowAd
        // reads.
        adThreshold = showCount - baseWinCount;
        EventCounter.increment(VICTORY_AD_WIN_COUNT);
    }

    synchronized void onAdClosed() {
        Log.d("hhh", "onAdClosed");
        // A pending redraw takes precedence, and each close runs at most one pending action.
        if (pendingFailAd) {
            controller.scheduleRedraw();
            pendingFailAd = false;
            return;
        }
        if (pendingVictoryAd) {
            controller.checkFinishedAndShow();
            pendingVictoryAd = false;
            return;
        }
    }

    /**
     * A ready reward ad or no interstitial shown both request a backup ad; otherwise the victory ad
     * counts as already shown.
     */
    synchronized void prepareAd() {
        if (RewardAdManager.getInstance().isReady()) {
            needBackupAd = true;
            return;
        }
        if (!gameView.showInterstitial()) {
            needBackupAd = true;
        } else {
            hasShownAdOnVictory = true;
        }
    }
}
