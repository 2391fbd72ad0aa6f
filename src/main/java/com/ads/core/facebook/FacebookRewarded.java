/*
 * Adapts a Facebook ads SDK rewarded video to the retrying rewarded base class. SDK callbacks map
 * to base events: the logged impression counts as shown, a completed video grants the reward, and
 * closing dismisses it. loadAd requests a video and logs a Flurry "RewardedAdRequest" event.
 * tryShow shows only after checkReady passes.
 */
package com.ads.core.facebook;

import android.content.Context;

import com.app.ads.rewarded.RetryingRewardedAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class FacebookRewarded extends RetryingRewardedAd {
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Kept separately so the impression callback can report the id without needing the SDK object.
     */
    private String placementId;

    FacebookRewarded(Context context, String id) {
        this.placementId = id;
        rewardedVideoAd = new RewardedVideoAd(context, id);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                onAdLoadFailed(FacebookRewarded.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FacebookRewarded.this.onAdLoaded(FacebookRewarded.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookRewarded.this.onAdClicked(FacebookRewarded.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                onAdShown(FacebookRewarded.this, "facebook", placementId);
            }

            @Override
            public void onRewardedVideoCompleted() {
                // The reward fires on completion, before the close callback leads to
                // onAdDismissed.
                onAdRewarded(FacebookRewarded.this);
            }

            @Override
            public void onRewardedVideoClosed() {
                onAdDismissed(FacebookRewarded.this);
            }
        });
    }

    @Override
    public String getDescription() {
        return "facebook";
    }

    @Override
    public boolean tryShow() {
        return checkReady() && rewardedVideoAd.show();
    }

    @Override
    public String getAdId() {
        return rewardedVideoAd.getPlacementId();
    }

    @Override
    protected void loadAd() {
        rewardedVideoAd.loadAd();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", getAdId());
        FlurryAgent.logEvent("RewardedAdRequest", params);
    }

    @Override
    protected boolean isLoaded() {
        return rewardedVideoAd.isAdLoaded();
    }
}
