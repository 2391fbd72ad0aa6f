/*
 * Wraps a Facebook ads SDK banner view as a refreshing banner. The constructor picks the banner
 * height from AdManager's display mode and forwards SDK click, load and error callbacks to the
 * base class. The base class drives refresh, which requests a new ad and logs a Flurry
 * "BannerAdRequest" event with the placement id. showIn and destroy attach and detach the one view
 * through the base class helpers.
 */
package com.ads.core.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.ads.core.AdManager;
import com.app.ads.banner.RefreshingBannerAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class FacebookBanner extends RefreshingBannerAd {
    private final AdView adView;

    FacebookBanner(Context context, String key, int refreshInterval) {
        // The refresh interval comes from the config's "valid" field, or 0 when it is absent.
        super(refreshInterval);
        // selectAdSize reads no instance state, so calling it before adView is assigned is fine.
        adView = new AdView(context, key, selectAdSize());
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdClicked(Ad ad) {
                FacebookBanner.this.onAdClicked(FacebookBanner.this);
            }
            @Override
            public void onAdLoaded(Ad ad) {
                FacebookBanner.this.onAdLoaded(FacebookBanner.this);
            }
            @Override
            public void onError(Ad ad, AdError error) {
                // The SDK's error details are dropped; the base class only learns that loading
                // failed.
                onAdLoadFailed(FacebookBanner.this);
            }
            @Override public void onLoggingImpression(Ad ad) {}
        });
    }

    /**
     * 按显示模式(1,2,3)选择banner尺寸
     */
    private AdSize selectAdSize() {
        if (1 == AdManager.getDisplayMode()) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            // Converts pixels to dp using the system metrics, for example 1920 px at density 3.0
            // gives 640 dp and the 50-high size, while 2400 px at 2.625 gives 914 dp and the
            // 90-high size.
            int screenHeight = (int) (dm.heightPixels / dm.density);
            if (screenHeight > 720) {
                return AdSize.BANNER_HEIGHT_90;
            }
        }

        if (3 == AdManager.getDisplayMode()) {
            return AdSize.BANNER_HEIGHT_90;
        } else {
            return AdSize.BANNER_HEIGHT_50;
        }
    }
    
    @Override
    protected boolean isAdValid() {
        return false;
    }

    @Override
    protected void refresh() {
        adView.loadAd();
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("id",this.getPlacementId());
        FlurryAgent.logEvent("BannerAdRequest",params);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        // The view is detached from its layout; the SDK view is kept, as the banner is shown again
        // after a resume.
        destroy();
    }

    @Override public void showIn(ViewGroup layout) { addBanner(layout, adView); }

	@Override				
	public Platform getPlatform() {
		return Platform.ADP_FACEBOOK;
	}

	@Override
	public void setPosition(int state) {
		// state is passed to View.setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
		adView.setVisibility(state);
	}

	@Override
	public String getName() {
		return "facebook";
	}

	@Override
	public void destroy() {
	    removeBanner(adView);
	}

	@Override
	public String getPlacementId() {
		return adView.getPlacementId();
	}
}
