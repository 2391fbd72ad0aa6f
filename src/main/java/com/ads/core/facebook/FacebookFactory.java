/*
 * Turns an ad config JSON object into Facebook banner, interstitial or rewarded objects when its
 * "type" is "facebook". Any other type returns null so AdManager tries the next parser. A missing
 * "type" or "id" raises JSONException, which is caught and also gives null. The context comes from
 * AdManager, so AdManager must already be initialised.
 */
package com.ads.core.facebook;

import com.ads.core.AdManager;
import com.app.ads.interstitial.AdModel;
import com.app.ads.banner.BannerAd;
import com.app.ads.parser.AdParser;
import com.app.ads.rewarded.RewardedAd;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFactory extends AdParser {

	@Override
	public BannerAd parseBanner(JSONObject json) {
		try {
			if (!("facebook".equals(json.getString("type")))) {
				return null;
			}
			String id = json.getString("id");
            // optInt yields 0 when "valid" is missing or not numeric.
            int valid = json.optInt("valid");
			return new FacebookBanner(AdManager.getContext(), id, valid);
		} catch (JSONException e) {}
		return null;
	}

    @Override
	public AdModel parseAdModel(JSONObject json) {
		try {
			if (!("facebook".equals(json.getString("type")))) {
				return null;
			}
			String id = json.getString("id");
			return new FacebookInterstitial(AdManager.getContext(), id);
		} catch (JSONException e) {}
		return null;
	}

    @Override
    public RewardedAd parseRewarded(JSONObject json) {
        try {
            if (!("facebook".equals(json.getString("type")))) {
                return null;
            }
            String id = json.getString("id");
            return new FacebookRewarded(AdManager.getContext(), id);
        } catch (JSONException e) {}
        return null;
    }
}
