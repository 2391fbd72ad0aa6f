/*
 * Banner base that keeps its ad fresh with a self-repeating check on a Handler, started by the
 * first setListener. It listens to its own ad: onAdLoaded and onAdLoadFailed forward the result
 * and set loaded, and onAdLoaded also stamps loadTime. Each check clears loaded when a result came
 * in or the ad is valid, and calls the subclass's refresh when neither holds and the last
 * successful load is older than the validity window.
 */
package com.app.ads.banner;

import android.app.Activity;
import android.os.Handler;

import com.ads.AdLog;

import java.util.Random;

public abstract class RefreshingBannerAd extends BannerAd implements BannerAdListener {
    private BannerAdListener listener;
    private long validityMs;
    private Boolean loaded = null;  // null: not started / true: a load result arrived since the last check
    private long loadTime;
    private boolean destroyed;
    private Handler handler;
    private Runnable refreshTask;

    public RefreshingBannerAd(int validitySeconds) {
        // A non-positive value falls back to 120000 ms; e.g. 30 gives 30000.
        validityMs = (validitySeconds > 0 ? validitySeconds * 1000 : 120000);
        destroyed = false;
    }

    private boolean isFresh() {
        return System.currentTimeMillis() - loadTime <= validityMs;
    }

    private void scheduleRefresh() {
        if (refreshTask == null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    // Reposting first keeps the loop alive through every early return; the delay
                    // is 35000 to 44999 ms, e.g. nextInt 2000 gives 37000.
                    long ms = 40000 + random.nextInt(10000) - 5000;
                    AdLog.log(String.format("BannerAd status next check take place after %d ms", ms));
                    handler.postDelayed(this, ms);

                    if (destroyed) {
                        return;
                    }

                    if (!(loaded || isAdValid())) {  // 错误或过期
                        // A loadTime of 0, meaning no successful load yet, is never fresh, so such
                        // an ad refreshes on this check.
                        if (isFresh()) {
                            return;
                        }
                        AdLog.log(loadTime > 0 ? "BannerAd refresh for invalid status" : "BannerAd refresh for failed status");
                        refresh();
                        return;
                    }

                    loaded = false;
                }
            };
        }
        // The Handler is made on the first call, on the calling thread's Looper; later calls drop
        // any pending run so only one chain of checks exists.
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacks(refreshTask);
        }
        handler.post(refreshTask);
    }

    protected abstract void refresh();
    protected abstract boolean isAdValid();

    @Override
    public void onPause(Activity activity) {
        // Before setListener there is no handler, and nothing to remove.
        if (handler != null) handler.removeCallbacks(refreshTask);
        refreshTask = null;
    }

    @Override
    public void onAdLoaded(BannerAd bannerAd) {
        if (listener != null) {
            listener.onAdLoaded(bannerAd);
        }
        loaded = true;
        loadTime = System.currentTimeMillis();
    }

    @Override
    public void setListener(BannerAdListener listener) {
        this.listener = listener;
        // Later calls only replay onAdLoaded to the new listener when a load has succeeded; the
        // first call starts the check loop.
        if (loaded != null) { // 存在拉取时的状态可用
            if (loadTime > 0 && this.listener != null) {
                this.listener.onAdLoaded(this);
            }

        } else {
            loaded = false;
            scheduleRefresh();
        }
    }

    @Override
    public void onAdLoadFailed(BannerAd bannerAd) {
        if (listener != null) {
            listener.onAdLoadFailed(bannerAd);
        }
        loaded = true;
    }

    @Override
    public void onAdClicked(BannerAd bannerAd) {
        if (listener != null) {
            listener.onAdClicked(bannerAd);
        }
        reportEvent("BannerAdClick");
    }

    @Override
    public boolean isReady() {
        return isFresh();
    }

    private static Random random = new Random(System.currentTimeMillis());

}
