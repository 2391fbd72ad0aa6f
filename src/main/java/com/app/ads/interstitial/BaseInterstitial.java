/*
 * Shared logic for single-provider interstitials: subclasses supply loadAd and isLoaded and route
 * their SDK events into the AdModelListener methods this class implements. Setting a listener
 * resets retry state and starts the first load. Each load failure schedules at most one delayed
 * retry. After maxRetries retries the ad stops reloading until checkReady is called while nothing
 * is loaded, which resets the count and loads again. A successful load resets the counters, a
 * dismissal triggers a reload, and shows and clicks are logged to analytics with
 * AdManager.interstitialCount.
 */
package com.app.ads.interstitial;

import android.os.Handler;

import com.ads.AdLog;
import com.ads.core.AdManager;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public abstract class BaseInterstitial extends AdModel implements AdModelListener {
    protected AdModelListener listener;
    /**
     * Set once the retry budget is spent; checkReady clears it and restarts loading.
     */
    private boolean retriesExhausted;

    /**
     * Non-null while a retry is pending, which keeps overlapping failures from stacking retries.
     */
    private Handler retryHandler;
    private int maxRetries = 3;
    private int retryCount = 0;

    public final void setListener(AdModelListener listener) {
        this.listener = listener;
        resetRetry();
        loadAd();
    }

    protected abstract void loadAd();

    @Override
    public final boolean tryShow(Platform viewerPlatform) {
        // An ad never shows to a viewer on its own platform; tryShow then returns false without
        // touching load state.
        if (viewerPlatform == getPlatform()) {
            return false;
        }

        return show();
    }
    @Override
    public final boolean isReadyFor(Platform viewerPlatform) {
        if (viewerPlatform == getPlatform()) {
            return false;
        } else {
            return checkReady();
        }
    }

    private void resetRetry() {
        retriesExhausted = false;
        retryCount = 0;
    }

    /**
     * Example: after three failed retries and a fourth failure, retriesExhausted is true. The next
     * checkReady with nothing loaded resets the count to 0, calls loadAd and still returns false.
     */
    public final boolean checkReady() {
        if (isLoaded()) {
            return true;
        } else if (retriesExhausted) {
            resetRetry();
            loadAd();
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onAdLoaded(AdModel from) {
        if (listener != null) {
            listener.onAdLoaded(from);
        }

        retriesExhausted = false;
        retryCount = 0;
    }

    @Override
    public void onAdShown(AdModel from, String name, String placementId) {
        if (listener != null) {
            listener.onAdShown(from, name, placementId);
        }

        reportEvent("InterAdShow");
    }
    private void reportEvent(String event) {
        // Events are skipped while interstitialCount is -1; otherwise the count goes into the
        // event's "place" field.
        if (AdManager.interstitialCount != -1) {
            HashMap<String, String> article = new HashMap<>();
            article.put("id", getPlacementId());
            article.put("place", String.valueOf(AdManager.interstitialCount));
            FlurryAgent.logEvent(event, article);
        }
    }


    @Override
    public void onAdLoadFailed(AdModel from) {
        if (listener != null) {
            listener.onAdLoadFailed(from);
        }

        // A failure that arrives while a retry is queued is still forwarded to the listener but
        // schedules nothing new.
        if (retryHandler != null) {
            return;
        }

        // Retry loading after 30 seconds, up to maxRetries times.
        retryHandler = new Handler();
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!retriesExhausted) {
                    if (retryCount < maxRetries) {
                        ++retryCount;
                        loadAd();
                        AdLog.log(String.format("InterAD retry load %d times, desc %s", retryCount, getName()));
                    } else {
                        // Trace with maxRetries 3: failures 1 to 3 each lead to a reload with
                        // retryCount 1, 2 and 3. The fourth failure's run finds 3 not below 3 and
                        // marks the ad exhausted.
                        retryCount = 0;
                        retriesExhausted = true;
                        AdLog.log(String.format("InterAD retry load final, desc %s", getName()));
                    }
                }

                // Cleared last, so the next failure can schedule a new retry.
                retryHandler = null;
            }
        }, 30000L);
    }


    @Override
    public void onAdClicked(AdModel from) {
        if (listener != null) {
            listener.onAdClicked(from);
        }

        reportEvent("InterAdClick");
    }

    @Override
    public void onAdDismissed(AdModel from) {
        // The reload is requested before notifying, and it happens even when no listener is set.
        loadAd();

        if (listener != null) {
            listener.onAdDismissed(from);
        }
    }

    protected abstract boolean isLoaded();

}
