/*
 * Callbacks a banner ad uses to report load success, failure and clicks.
 */
package com.app.ads.banner;

public interface BannerAdListener {
    void onAdLoaded(BannerAd bannerAd);
    void onAdLoadFailed(BannerAd bannerAd);
    void onAdClicked(BannerAd bannerAd);
}
