/*
 * Turns JSON ad configuration entries into Google-backed banner, interstitial and rewarded ad
 * objects. Each parse method first requires the entry's "type" to be "google" and reads its "id"
 * as the placement id. Any other type yields null, as does a missing "type" or "id", because
 * getString throws JSONException and that exception is swallowed. Only the rewarded path keeps
 * state: it caches the created ad in a field shared across calls.
 */
package com.ads.core.google;

import com.ads.core.AdManager;
import com.app.ads.interstitial.AdModel;
import com.app.ads.parser.AdParser;
import com.app.ads.rewarded.RewardedAd;
import com.app.ads.banner.BannerAd;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAdParser extends AdParser {
    /**
     * Set by the first successful parseRewarded call; later calls compare their id against its
     * placementId.
     */
    private GoogleRewardedAd rewardedAd = null;

    @Override
    public BannerAd parseBanner(JSONObject json) {
        try {
            if (!"google".equals(json.getString("type"))) {
                return null;
            }

            String placementId = json.getString("id");
            // optInt gives 0 when "valid" is absent or not numeric; the value is passed on to the
            // refreshing base class.
            final int valid = json.optInt("valid");
            return new GoogleBannerAd(AdManager.getContext(), placementId, valid);
        } catch (JSONException ignore) {
        }

        return null;
    }

    @Override
    public AdModel parseAdModel(JSONObject json) {
        try {
            if (!"google".equals(json.getString("type"))) {
                return null;
            }

            String placementId = json.getString("id");
            // A new interstitial is built on every call, unlike the rewarded path, which reuses
            // its cached instance.
            return new GoogleInterstitial(AdManager.getContext(), placementId);
        } catch (JSONException ignore) {
        }

        return null;
    }

    @Override
    public RewardedAd parseRewarded(JSONObject json) {
        try {
            if (!"google".equals(json.getString("type"))) {
                return null;
            }

            String placementId = json.getString("id");
            // A single rewarded instance is kept; other ids are rejected once it exists.
            if (rewardedAd != null) {
                // Example: a first call with id "a" creates the ad, a second "a" returns that same
                // object, and a later "b" returns null.
                if (placementId.equals(rewardedAd.placementId)) {
                    return rewardedAd;
                } else {
                    return null;
                }
            }

            rewardedAd = new GoogleRewardedAd(AdManager.getContext(), placementId);
            return rewardedAd;
        } catch (JSONException ignore) {
        }

        return null;
    }
}
