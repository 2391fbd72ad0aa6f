/*
 * Combines rewarded ads in list order behind one listener: setListener points every child at a
 * forwarder that passes each callback on with the child itself as argument, so the listener learns
 * which child acted. Readiness is true if any child is ready, and showing tries children in order
 * until one succeeds.
 */
package com.app.ads.rewarded;

import java.util.ArrayList;
import java.util.List;

public class PriorityRewardedAd extends RewardedAd {

    private final List<RewardedAd> ads;
    private RewardedAdListener listener;
    private final RewardedAdListener forwarder = new RewardedAdListener() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdShown(RewardedAd ad, String name, String placementId) {
            if (listener != null) {
                listener.onAdShown(ad, name, placementId);
            }
        }

        @Override
        public void onAdLoadFailed(RewardedAd ad) {
            if (listener != null) {
                listener.onAdLoadFailed(ad);
            }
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
        }

        @Override
        public void onAdDismissed(RewardedAd ad) {
            if (listener != null) {
                listener.onAdDismissed(ad);
            }
        }
    };

    public PriorityRewardedAd(List<RewardedAd> ads) {
        this.ads = new ArrayList<>(ads);
    }

    @Override
    public String getAdId() {
        return "";
    }

    @Override
    public String getDescription() {
        return String.format("Priority Ad, count: %d", ads.size());
    }

    @Override
    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
        for (RewardedAd ad: ads) {
            ad.setListener(forwarder);
        }
    }

    @Override
    public boolean checkReady() {
        // Every child is polled without stopping at the first true, so side effects of checkReady,
        // such as RetryingRewardedAd restarting loads after its retries ran out, reach all
        // children.
        boolean hasReadyAd = false;
        for (RewardedAd ad: ads) {
            if (ad.checkReady()) {
                hasReadyAd = true;
            }
        }
        return hasReadyAd;
    }

    @Override
    public boolean tryShow() {
        boolean hasShowAd = false;

        // Example: for [A, B, C] where A.tryShow fails and B's succeeds, C then gets checkReady
        // and the result is true; children before the winner are only tried.
        for (int i = 0; i < ads.size(); ++i) {
            RewardedAd ad = ads.get(i);
            if (!hasShowAd) {
                if (ad.tryShow()) {
                    hasShowAd = true;
                }

            } else {
                ad.checkReady();
            }
        }

        return hasShowAd;
    }
}
