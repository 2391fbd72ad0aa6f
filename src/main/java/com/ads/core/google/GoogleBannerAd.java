/*
 * Wraps an AdMob AdView as a refreshing banner. The constructor sets the ad unit id and a size
 * chosen from AdManager's display mode, then registers a listener that forwards load, load-failure
 * and click events to the base class callbacks. The base class drives loading through refresh(),
 * which sends a fresh request and logs a "BannerAdRequest" analytics event with the placement id.
 * showIn and destroy attach and detach the same AdView through base class helpers, and onPause
 * detaches it before pausing. The placement id is read back from the AdView rather than stored
 * separately.
 */
package com.ads.core.google;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ads.core.AdManager;
import com.ads.core.base.Ad;
import com.app.ads.banner.RefreshingBannerAd;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

public class GoogleBannerAd extends RefreshingBannerAd {
    private final AdView adView;

    /**
     * Package-private, so instances come from code in this package such as GoogleAdParser; valid
     * is handed unchanged to the base class.
     */
    GoogleBannerAd(Context context, String bannerId, int valid) {
        super(valid);

        adView = new AdView(context);
        adView.setAdUnitId(bannerId);
        // The size is chosen only here, so a display-mode change after construction does not
        // affect this instance.
        updateAdSize();

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                GoogleBannerAd.this.onAdLoaded(GoogleBannerAd.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The SDK error code is dropped; the base class only learns that loading failed.
                onAdLoadFailed(GoogleBannerAd.this);
            }

            @Override
            public void onAdClicked() {
                GoogleBannerAd.this.onAdClicked(GoogleBannerAd.this);
            }
        });
    }

    // Display modes 2 and 3 use fixed heights of 50 and 90; others use the default size.
    private void updateAdSize() {
        if (AdManager.getDisplayMode() != 1) {
            if (AdManager.getDisplayMode() == 2) {
                adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 50));
            } else if (AdManager.getDisplayMode() == 3) {
                adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 90));
            } else {
                adView.setAdSize(AdSize.SMART_BANNER);
            }
        } else {
            adView.setAdSize(AdSize.SMART_BANNER);
        }
    }

    private AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        // Each entry of AdManager.testDeviceIds is added to the request in list order.
        for (String id : AdManager.testDeviceIds) {
            builder.addTestDevice(id);
        }

        return builder.build();
    }

    @Override
    protected void refresh() {
        // Each call sends a new request built with the current test device ids, then records the
        // request with the placement id for analytics.
        adView.loadAd(buildRequest());
        HashMap<String, String> article = new HashMap<>();
        article.put("id", getPlacementId());
        FlurryAgent.logEvent("BannerAdRequest", article);
    }

    @Override
    public void onPause(final Activity activity) {
        super.onPause(activity);

        // Pausing detaches the banner from its parent and then pauses the AdView.
        destroy();
        adView.pause();
    }

    @Override
    public String getName() {
        return "google";
    }

    @Override
    public Ad.Platform getPlatform() {
        return Ad.Platform.ADP_ADMOB;
    }

    @Override
    protected boolean isAdValid() {
        return adView.isLoading();
    }

    @Override
    public void destroy() {
        removeBanner(adView);
    }

    @Override
    public void showIn(final ViewGroup viewGroup) {
        addBanner(viewGroup, adView);
    }

    @Override
    public String getPlacementId() {
        // This is the ad unit id set in the constructor, which is the "id" value the parser read.
        return adView.getAdUnitId();
    }

    @Override
    public void setPosition(final int position) {
        adView.setVisibility(position);
    }
}
