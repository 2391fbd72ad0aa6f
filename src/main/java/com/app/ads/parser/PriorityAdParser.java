/*
 * Turns a config of type "priority" into a priority wrapper: each entry of its "ad" array is built
 * through AdManager, entries that come back null are dropped, and the rest keep array order. Any
 * other type, or a missing or mistyped key, yields null.
 */
package com.app.ads.parser;

import com.ads.core.AdManager;
import com.app.ads.interstitial.AdModel;
import com.app.ads.interstitial.PriorityAdModel;
import com.app.ads.rewarded.PriorityRewardedAd;
import com.app.ads.rewarded.RewardedAd;
import com.app.ads.banner.BannerAd;
import com.app.ads.banner.PriorityBannerAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 解析"type":"priority"
public class PriorityAdParser extends AdParser {

    @Override
    public BannerAd parseBanner(JSONObject data) {
        try {
            // A missing "type" throws JSONException and so also returns null.
            if (!"priority".equals(data.getString("type"))) {
                return null;
            }

            JSONArray adObj = data.getJSONArray("ad");
            List<BannerAd> ads = new ArrayList<>(adObj.length());
            for (int i = 0; i < adObj.length(); ++i) {
                // Example: an "ad" array of three where the second entry yields null gives a
                // two-child wrapper, first and third in that order.
                BannerAd ad = AdManager.createBanner(adObj.getJSONObject(i));
                if (ad != null) {
                    ads.add(ad);
                }
            }

            return new PriorityBannerAd(ads);

        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public AdModel parseAdModel(JSONObject data) {
        try {
            if (!"priority".equals(data.getString("type"))) {
                return null;
            }

            JSONArray adObj = data.getJSONArray("ad");
            List<AdModel> ads = new ArrayList<>(adObj.length());
            for (int i = 0; i < adObj.length(); ++i) {
                AdModel ad = AdManager.createInterstitial(adObj.getJSONObject(i));
                if (ad != null) {
                    ads.add(ad);
                }
            }

            PriorityAdModel result = new PriorityAdModel(ads);
            // opt_level is optional; "id" maps to ID_LEVEL, "provider" to PROVIDER_LEVEL, and any
            // other string leaves setOptLevel uncalled.
            if (!data.has("opt_level")) {
                return result;
            }

            String opt = data.getString("opt_level");
            if (opt.equals("id")) {
                result.setOptLevel(PriorityAdModel.OptLevel.ID_LEVEL);
            } else if (opt.equals("provider")) {
                result.setOptLevel(PriorityAdModel.OptLevel.PROVIDER_LEVEL);
            }

            return result;

        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public RewardedAd parseRewarded(JSONObject data) {
        try {
            if (!"priority".equals(data.getString("type"))) {
                return null;
            }

            JSONArray adObj = data.getJSONArray("ad");
            List<RewardedAd> ads = new ArrayList<>(adObj.length());
            for (int i = 0; i < adObj.length(); ++i) {
                // Unlike a failed parse, an array whose entries all yield null still returns a
                // wrapper, just an empty one.
                RewardedAd ad = AdManager.createRewarded(adObj.getJSONObject(i));
                if (ad != null) {
                    ads.add(ad);
                }
            }

            return new PriorityRewardedAd(ads);

        } catch (JSONException e) {
            return null;
        }
    }
}
