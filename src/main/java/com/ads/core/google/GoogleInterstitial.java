/*
 * Adapts an AdMob InterstitialAd to BaseInterstitial. The constructor binds the ad unit id and a
 * listener that maps each SDK event (loaded, failed, opened, closed, clicked) onto the matching
 * BaseInterstitial callback, which handles retries, reloads and forwarding. BaseInterstitial calls
 * loadAd when a listener is set, after a dismissal and on retry. isLoaded feeds its checkReady,
 * and show calls the SDK only when checkReady passes.
 */
package com.ads.core.google;

import android.content.Context;

import com.ads.AdLog;
import com.ads.core.AdManager;
import com.app.ads.interstitial.BaseInterstitial;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;

public class GoogleInterstitial extends BaseInterstitial {

    private final InterstitialAd interstitialAd;

    /**
     * No load starts here; the first load begins when setListener is called on the base class.
     */
    GoogleInterstitial(Context context, String interstitialId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialId);

        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                GoogleInterstitial.this.onAdLoaded(GoogleInterstitial.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                GoogleInterstitial.this.onAdLoadFailed(GoogleInterstitial.this);
            }

            @Override
            public void onAdOpened() {
                // Opening the ad counts as shown; "google" and the ad unit id go to the base class
                // for its listener and analytics.
                GoogleInterstitial.this.onAdShown(GoogleInterstitial.this, "google", interstitialAd.getAdUnitId());
            }

            @Override
            public void onAdClosed() {
                GoogleInterstitial.this.onAdDismissed(GoogleInterstitial.this);
            }

            @Override
            public void onAdClicked() {
                GoogleInterstitial.this.onAdClicked(GoogleInterstitial.this);
            }
        };
        interstitialAd.setAdListener(listener);
    }

    private AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        for (String id : AdManager.testDeviceIds) {
            builder.addTestDevice(id);
        }

        return builder.build();
    }

    @Override
    protected void loadAd() {
        interstitialAd.loadAd(buildRequest());
        HashMap<String, String> article = new HashMap<>();
        article.put("id",getPlacementId());
        FlurryAgent.logEvent("InterAdRequest", article);
        // getName always returns "google" here, so the log line names the provider, not the
        // placement.
        AdLog.log(String.format("reload inter ad, decs: %s", getName()));
    }

    @Override
    protected boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    @Override
    public Platform getPlatform() {
        return Platform.ADP_ADMOB;
    }

    @Override
    public String getName() {
        return "google";
    }

    @Override
    public boolean show() {
        // A not-ready ad returns false, and if the base class's retries were exhausted, checkReady
        // also starts a new load as a side effect.
        if (!checkReady()) {
            return false;
        }

        interstitialAd.show();
        return true;
    }

    @Override
    public String getPlacementId() {
        return interstitialAd.getAdUnitId();
    }
}
