/*
 * Abstract factory turning a JSON config into an interstitial model, a banner or a rewarded ad.
 */
package com.app.ads.parser;

import com.app.ads.interstitial.AdModel;
import com.app.ads.rewarded.RewardedAd;
import com.app.ads.banner.BannerAd;

import org.json.JSONObject;

public abstract class AdParser {

    public abstract AdModel parseAdModel(JSONObject data);
    public abstract BannerAd parseBanner(JSONObject data);
    public abstract RewardedAd parseRewarded(JSONObject data);
}
