/*
 * Adapts the AdMob rewarded video API to RetryingRewardedAd. The constructor fetches the SDK's
 * rewarded video object for the context and attaches a listener that turns SDK events into base
 * class callbacks: loaded, opened as shown, closed as dismissed, leaving the app as a click,
 * failed load, and reward granted. Unlike the banner and interstitial, the placement id is kept in
 * a field and passed with every loadAd call, because this SDK API takes the ad unit id at load
 * time. GoogleAdParser reads that field to decide whether to reuse its cached instance.
 */
package com.ads.core.google;

import android.content.Context;

import com.ads.core.AdManager;
import com.app.ads.rewarded.RetryingRewardedAd;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.HashMap;

public class GoogleRewardedAd extends RetryingRewardedAd {
    /**
     * Package-visible so GoogleAdParser can compare ids; it is also returned by getAdId and sent
     * with each load and show event.
     */
    String placementId;
    private RewardedVideoAd rewardedAd;

    GoogleRewardedAd(Context context, String placementId) {
        this.placementId = placementId;

        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);

        RewardedVideoAdListener listener = new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                GoogleRewardedAd.this.onAdLoaded(GoogleRewardedAd.this);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                GoogleRewardedAd.this.onAdShown(GoogleRewardedAd.this, "google", GoogleRewardedAd.this.placementId);
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                GoogleRewardedAd.this.onAdDismissed(GoogleRewardedAd.this);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // Leaving the application is reported to the base class as a click, since this
                // listener has no separate click callback.
                GoogleRewardedAd.this.onAdClicked(GoogleRewardedAd.this);
            }

            @Override
            public void onRewardedVideoCompleted() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                GoogleRewardedAd.this.onAdLoadFailed(GoogleRewardedAd.this);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                GoogleRewardedAd.this.onAdRewarded(GoogleRewardedAd.this);
            }
        };
        rewardedAd.setRewardedVideoAdListener(listener);
    }

    private AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        for (String id : AdManager.testDeviceIds) {
            builder.addTestDevice(id);
        }

        return builder.build();
    }

    @Override
    public String getDescription() {
        return "google";
    }

    @Override
    protected boolean isLoaded() {
        return rewardedAd.isLoaded();
    }

    @Override
    public boolean tryShow() {
        // checkReady comes from the retrying base class; show is called only when it passes.
        if (!checkReady()) {
            return false;
        }

        rewardedAd.show();

        return true;
    }

    @Override
    protected void loadAd() {
        // The ad unit id travels with each request because the SDK object is not bound to one.
        rewardedAd.loadAd(placementId, buildRequest());
        final HashMap<String, String> article = new HashMap<>();
        article.put("id", getAdId());
        FlurryAgent.logEvent("RewardedAdRequest", article);
    }

    @Override
    public String getAdId() {
        return placementId;
    }
}
