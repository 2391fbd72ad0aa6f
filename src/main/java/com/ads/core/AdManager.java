/*
 * Builds ad objects per placement id from the "ad" section of the config and caches them, trying
 * the custom config before the defaults. init must run first: it stores the application context,
 * the parser list and both config objects. The getters and create methods check for that context
 * through ensureInitialized. Each build asks the parsers in list order and keeps the first
 * non-null result, so list order sets priority. The rewarded ad is one shared instance, loaded
 * lazily from the "_rewarded" key.
 */
package com.ads.core;

import android.content.Context;

import com.ads.AdLog;
import com.ads.config.ConfigCenter;
import com.app.ads.interstitial.AdModel;
import com.app.ads.banner.BannerAd;
import com.app.ads.parser.AdParser;
import com.app.ads.rewarded.RewardedAd;
import com.app.ads.rewarded.RewardedAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdManager {
    
    private static Context appContext;
	private static List<AdParser> adFactories;
	private static JSONObject defaultAds;
	private static JSONObject customAds;
	private static HashMap<String,AdModel> interstitialCache;
	private static HashMap<String,BannerAd> bannerCache;
	/**
	 * Read only through getDisplayMode; nothing here changes it from 1.
	 */
	private static int displayMode = 1;
	
	public static ArrayList<String> testDeviceIds;
	public static int interstitialCount = 0;
	public static int bannerCount = 0;
	public static int rewardedCount = 0;
    private static RewardedAd rewardedAd;

    public synchronized static Context getContext(){
        ensureInitialized();
        return appContext;
    }
	
	/**
	 * Returns the cached banner when one exists; otherwise builds from custom JSON, then falls
	 * back to default JSON.
	 */
	public synchronized static BannerAd getBanner(String placementId){
	    ensureInitialized();
	    if (bannerCache.containsKey(placementId)){
	        return bannerCache.get(placementId);
	    }
	    
		AdLog.log("create adview: " + placementId);
		
		BannerAd adView = null;
		JSONObject custom = getCustomJson(placementId);
		if(custom != null) {
			adView = createBanner(custom);
		}
		
		if (adView == null) {
			JSONObject json = getDefaultJson(placementId);
            adView = createBanner(json);
		}
		
		// A null result is not cached, so a failed placement is rebuilt on every call.
		if (adView != null){
		    bannerCache.put(placementId, adView);
        }
		return adView;
	}
	
    public synchronized static BannerAd createBanner(JSONObject json) {
        ensureInitialized();
        // The first parser that recognises the JSON wins; with an empty parser list this always
        // logs and returns null.
        for (AdParser factory : adFactories) {
            BannerAd banner = factory.parseBanner(json);
            if (banner != null) return banner;
        }

        AdLog.log("Unknow Adview define: " + json);
        return null;
    }
	
	/**
	 * Calling init again replaces both caches with empty maps, but a loaded rewardedAd is kept.
	 */
	public synchronized static void init( Context context, ConfigCenter config, List<AdParser> factories) {
		appContext = context.getApplicationContext();
		// The list is copied, so later changes to the caller's list have no effect; null or empty
		// becomes an empty list.
		adFactories = (factories == null || factories.isEmpty() ? Collections.<AdParser> emptyList() : new ArrayList<AdParser>(factories));
		bannerCache = new HashMap<>();
		interstitialCache = new HashMap<>();
		// Defaults and custom overrides are both read from the "ad" key of the config.
		defaultAds = config.getDefaultJsonObject("ad");
		customAds = config.getJsonObject("ad");
		
		testDeviceIds = new ArrayList<>();
	}

    /**
     * Triggers the lazy rewarded load; if no config yields an ad, the listener is silently not
     * set.
     */
    public static void setRewardedListener(RewardedAdListener listener) {
        ensureRewardedLoaded();
        if (rewardedAd != null) {
            rewardedAd.setListener(listener);
        }
    }

    public synchronized static AdModel getInterstitial(String placementId) {
	    ensureInitialized();
	    if (interstitialCache.containsKey(placementId)){
	        return interstitialCache.get(placementId);
        }

		AdLog.log("create interad: " + placementId);
		
		AdModel adModel = null;
		JSONObject custom = getCustomJson(placementId);
		if(custom != null) {
			adModel = createInterstitial(custom);
		}
		
		if(adModel == null) {
			JSONObject json = getDefaultJson(placementId);
			// Unlike getBanner, a placement missing from both configs is an error here rather than
			// a null return.
			if (null == json) {
				throw new IllegalArgumentException("Illegal key: " + placementId);
			}
			adModel = createInterstitial(json);
		}

		if (null != adModel){
            interstitialCache.put(placementId, adModel);
        }
		return adModel;
	}
	
	public synchronized static AdModel createInterstitial(JSONObject json) {
        ensureInitialized();
        for (AdParser factory : adFactories) {
			AdModel adModel = factory.parseAdModel(json);
			if (adModel != null) return adModel;
		}

		AdLog.log("Unknow Interstitial define: " + json);
		return null;
	}

	/**
	 * Does not trigger a load; false until setRewardedListener has loaded the ad.
	 */
	public static boolean isRewardedReady() {
	    return rewardedAd == null ? false : rewardedAd.checkReady();
    }
	
	public synchronized static RewardedAd createRewarded(JSONObject json) {
	    ensureInitialized();
        for (AdParser factory : adFactories) {
            RewardedAd ad = factory.parseRewarded(json);
            if (ad != null) return ad;
        }

        AdLog.log("Unknown Rewarded Ad define: " + json);
        return null;
    }
	
	/**
	 * A missing key, or a value that is not a JSON object, raises JSONException, which is
	 * swallowed and turns into null.
	 */
	private static JSONObject getCustomJson(String placementId) {
		if(customAds == null) {
			return null;
		}
		
		JSONObject json = null;
		try {
			json = customAds.getJSONObject(placementId);
		} catch (JSONException e) {
		}
		
		return json;
	}

    public static boolean canShowRewarded() {
	    return rewardedAd != null && rewardedAd.tryShow();
    }
	
	/**
	 * 1: 屏幕高度大于720dp时展示90高度banner，否则展示50高度的banner
	 * 2: 只展示50高度的banner
	 * 3: 全展示90高度的banner
	 */
	public static int getDisplayMode() {
		return displayMode;
	}
	
	private static JSONObject getDefaultJson(String placementId) {
		JSONObject json = null;
		try {
			json = defaultAds.getJSONObject(placementId);
		} catch (JSONException e) {
		}
		
		return json;
	}

	/**
	 * Once created, the rewarded ad is returned for any key; the key only matters on the first
	 * successful load.
	 */
	private synchronized static RewardedAd loadRewarded(String key) {
	    ensureInitialized();
	    if (rewardedAd != null) {
	        return rewardedAd;
        }
        AdLog.log("create rewarded ad: " + key);
        JSONObject custom = getCustomJson(key);
        if (custom != null) {
            rewardedAd = createRewarded(custom);
        }

        if (rewardedAd == null) {
            JSONObject json = getDefaultJson(key);
            if (json == null) {
                return null;
            }

            rewardedAd = createRewarded(json);
        }

        return rewardedAd;
    }

    /**
     * Uses appContext as the init marker, since init sets it first.
     */
    private static void ensureInitialized() {
        if(appContext == null) {
            throw new NullPointerException("AdManager must init first");
        }
    }

    private static void ensureRewardedLoaded() {
        if (rewardedAd == null) {
            rewardedAd = loadRewarded("_rewarded");
        }
    }
}
