package com.app.ads.banner;

/**
 * Callbacks for a banner's load result and clicks.
 */
public interface BannerAdListener {
    void onAdLoaded2(BannerAd bannerAd);
    void onAdLoadFailed(BannerAd bannerAd);
    void onAdClicked2(BannerAd bannerAd);
}
