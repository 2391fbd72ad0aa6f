/*
 * Plain stand-in for the Google Mobile Ads SDK class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. Loads succeed at once; shows put up
 * a visible placeholder (com.standin.ads.AdPlaceholder) and report to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    /** One rewarded video object for the app. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd(context);
        }
        return rewardedVideoAd;
    }
}
