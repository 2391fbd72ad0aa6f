package com.app.ads.rewarded;

/**
 * Callbacks for a rewarded ad's life; the ad argument is the one that raised the event.
 */
public interface RewardedAdListener {

    // loaded a rewarded ad (even after failed)
    void onAdLoaded(RewardedAd ad);

    // called after the ad successfully launched
    void onAdShown(RewardedAd ad, String name, String placementId);

    // the ad load failed
    void onAdLoadFailed(RewardedAd ad);

    // 完成观看获得奖励
    void onAdRewarded(RewardedAd ad);

    // user clicked the ad
    void onAdClicked(RewardedAd ad);

    // user dismissed the ad
    void onAdDismissed(RewardedAd ad);
}
