/*
 * Rewarded ad base that forwards callbacks to its listener, logs show and click events to Flurry,
 * and reloads on its own. setListener starts the first load, a dismissal loads the next ad, and a
 * load failure schedules one retry after 30 seconds, up to maxRetries. After retries run out,
 * checkReady restarts the cycle when it finds nothing loaded.
 */
package com.app.ads.rewarded;

import android.os.Handler;

import com.ads.AdLog;
import com.ads.core.AdManager;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class RetryingRewardedAd extends RewardedAd implements RewardedAdListener {

    protected RewardedAdListener listener;
    private int maxRetries = 3;
    private int retryCount = 0;
    /**
     * Set when a retry timer fires with retryCount already at maxRetries; cleared by a successful
     * load, setListener or checkReady.
     */
    private boolean retriesExhausted;
    private Handler retryHandler;

    /**
     * Skipped while AdManager.rewardedCount is -1; otherwise logs the ad id and that count as the
     * place.
     */
    private void reportEvent(String event) {
        if (AdManager.rewardedCount == -1) {
            return;
        }
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put("id", getAdId());
        eventArgs.put("place", String.valueOf(AdManager.rewardedCount));
        FlurryAgent.logEvent(event, eventArgs);
    }

    private void resetRetry() {
        retriesExhausted = false;
        retryCount = 0;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
        resetRetry();
    }

    @Override
    public void onAdShown(RewardedAd ad, String name, String placementId) {
        if (listener != null) {
            listener.onAdShown(ad, name, placementId);
        }
        reportEvent("RewardedAdShow");
    }

    @Override
    public final void setListener(RewardedAdListener listener) {
        this.listener = listener;
        resetRetry();
        loadAd();
    }

    @Override
    public void onAdLoadFailed(RewardedAd ad) {
        if (listener != null) {
            listener.onAdLoadFailed(ad);
        }

        // 同一时间只安排一次 retry
        if (retryHandler != null) {
            return;
        }

        retryHandler = new Handler();
        // Example with maxRetries 3 and no success in between: failures lead to retries 1, 2 and
        // 3, each 30000 ms after a failure; the fourth failure's timer loads nothing and marks
        // retries exhausted. Clearing retryHandler at the end lets the next failure schedule
        // again.
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!retriesExhausted) {
                    if (retryCount < maxRetries) {
                        retryCount++;
                        loadAd();
                        AdLog.log(String.format("RewardAD retry load %d times, desc %s", retryCount, getDescription()));

                    } else {
                        retryCount = 0;
                        retriesExhausted = true;
                        AdLog.log(String.format("RewardAD retry load final, desc %s", getDescription()));
                    }
                }
                retryHandler = null;
            }
        }, 30000);
    }

    @Override
    public void onAdRewarded(RewardedAd ad) {
        if (listener != null) {
            listener.onAdRewarded(ad);
        }
    }

    @Override
    public void onAdClicked(RewardedAd ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
        reportEvent("RewardedAdClick");
    }

    @Override
    public void onAdDismissed(RewardedAd ad) {
        // 收到这个回调时意味着一次广告展示已经完成, 可以拉下一个广告了
        loadAd();

        if (listener != null) {
            listener.onAdDismissed(ad);
        }
    }

    protected abstract void loadAd();

    protected abstract boolean isLoaded();

    @Override
    public final boolean checkReady() {
        if (isLoaded()) {
            return true;
        }

        // Restarts the retry cycle from zero with a fresh load; the call still returns false since
        // nothing is loaded yet.
        if (retriesExhausted) {
            resetRetry();
            loadAd();
        }
        return false;
    }
}
