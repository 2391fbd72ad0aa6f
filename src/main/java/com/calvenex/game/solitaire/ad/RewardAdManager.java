/*
 * Singleton that tracks one rewarded-ad session at a time and turns the ad library's callbacks
 * into a reward or a skip for the caller. showWithFallback stores the source and the callbacks.
 * The listener registered in the constructor logs the shown and rewarded events for that source.
 * On dismissal it runs the reward callback if a reward arrived and the skip callback otherwise,
 * then resets every session field. rewardReady is updated from AdManager after each load result
 * and each dismissal, so observers can follow readiness.
 */
package com.calvenex.game.solitaire.ad;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.util.Log;

import com.ads.core.AdManager;
import com.app.ads.rewarded.RewardedAd;
import com.app.ads.rewarded.RewardedAdListener;
import com.calvenex.game.solitaire.analytics.AnalyticsLogger;

public class RewardAdManager {

    public enum RewardSource {
        NONE, MAGIC, THEME, DRAW1, DRAW3
    }

    public interface RewardCallback {
        void call();
    }

    /**
     * Set by init. Calling init again builds a new instance, whose constructor registers its own
     * listener with AdManager.
     */
    private static RewardAdManager instance = null;

    private boolean rewardShown   = false;
    private boolean rewarded      = false;
    private RewardSource    rewardSource = RewardSource.NONE;
    private RewardCallback onRewarded  = null;
    private RewardCallback onSkipped   = null;

    /**
     * Every update uses setValue, which LiveData allows only on the main thread, so the
     * constructor and the listener callbacks must run there.
     */
    private final MutableLiveData<Boolean> rewardReady = new MutableLiveData<>();

    private RewardAdManager(Context context) {

        // Starts false, so observers have a value before the first load result arrives.
        rewardReady.setValue(false);
        AdManager.setRewardedListener(new RewardedAdListener() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                Log.d("hhh", "RewardAd onSuccess:" + rewardedAd.toString());
                rewardReady.setValue(AdManager.isRewardedReady());
            }

            @Override
            public void onAdLoadFailed(RewardedAd rewardedAd) {
                Log.d("hhh", "RewardAd onFailure:" + rewardedAd.toString());
                rewardReady.setValue(AdManager.isRewardedReady());
            }

            @Override
            public void onAdShown(RewardedAd rewardedAd, String name, String placementId) {
                Log.d("hhh", "RewardAd onShow:" + rewardedAd.toString());
                AnalyticsLogger.logVideoPlay(rewardSource);
                rewardShown = true;
            }

            @Override
            public void onAdRewarded(RewardedAd rewardedAd) {
                Log.d("hhh", "RewardAd onFinishWithReward:" + rewardedAd.toString());
                AnalyticsLogger.logVideoPlayout(rewardSource);
                rewarded = true;
            }

            @Override
            public void onAdClicked(RewardedAd rewardedAd) {
                AnalyticsLogger.logVideoClick();
            }

            @Override
            public void onAdDismissed(RewardedAd rewardedAd) {
                Log.d("hhh", "RewardAd onDismiss:" + rewardedAd.toString());
                // Only onAdRewarded sets rewarded, so an ad closed before its reward runs the skip
                // callback instead.
                if (rewarded) {
                    if (onRewarded != null) {
                        onRewarded.call();
                    }
                } else {
                    if (onSkipped != null) {
                        onSkipped.call();
                    }
                }

                // Cleared after the callbacks run, so the next session starts with no reward flag
                // and no callbacks left over.
                rewardShown = false;
                rewarded    = false;
                onRewarded  = null;
                onSkipped   = null;

                rewardReady.setValue(AdManager.isRewardedReady());
            }
        });
    }

    public static void init(Context context) {
        RewardAdManager.instance = new RewardAdManager(context);
    }

    public static RewardAdManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("init first");
        }
        return instance;
    }

    public LiveData<Boolean> getRewardReady() {
        return rewardReady;
    }

    public boolean isReady() {
        return AdManager.isRewardedReady();
    }

    public boolean isRewardShown() {
        return rewardShown;
    }

    public void show(RewardSource source, RewardCallback rewarded) {
        showWithFallback(source, rewarded, null);
    }

    /**
     * When no ad can be shown, the skip callback runs at once and both callbacks are cleared, so a
     * later dismissal cannot run them. rewardSource keeps the new value either way.
     */
    public void showWithFallback(RewardSource source, RewardCallback rewarded, RewardCallback skipped) {
        this.rewardSource = source;
        this.onRewarded   = rewarded;
        this.onSkipped    = skipped;
        // No ad could be shown: run the skip callback right away
        if (!AdManager.canShowRewarded()) {
            if (skipped != null) {
                skipped.call();
            }
            this.onRewarded   = null;
            this.onSkipped    = null;
        }
    }
}
