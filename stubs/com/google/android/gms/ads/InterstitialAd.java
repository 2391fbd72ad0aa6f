/*
 * Plain stand-in for the Google Mobile Ads SDK class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. Loads succeed at once; shows put up
 * a visible placeholder (com.standin.ads.AdPlaceholder) and report to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;

import com.standin.ads.AdPlaceholder;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        AdPlaceholder.watch(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub loads with no ad unit id set, while the Google SDK throws.
     */
    public void loadAd(AdRequest request) {
        AdPlaceholder.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A loaded ad is used up by showing it. */
    public void show() {
        if (!loaded) return;
        if (AdPlaceholder.show("Google interstitial " + adUnitId, Color.rgb(0x34, 0xa8, 0x53), () -> {
            if (listener != null) listener.onAdClosed();
        })) {
            loaded = false;
            if (listener != null) listener.onAdOpened();
        }
    }
}
