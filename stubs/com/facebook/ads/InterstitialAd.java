/*
 * Plain stand-in for the Facebook Audience Network class of this name (not the real library: the
 * served audience-network-sdk 5.1.0 loads its ads from Facebook's servers and needs play-services
 * and exoplayer, which are not served, so under Robolectric it never loads an ad). Only the members
 * the project calls. Loads succeed at once; shows put up a visible placeholder and report to the
 * listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;

import com.standin.ads.AdPlaceholder;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
        AdPlaceholder.watch(context);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A loaded ad is used up by showing it. */
    public boolean show() {
        if (!loaded || !AdPlaceholder.show("Facebook interstitial " + placementId, Color.rgb(0x8b, 0x9d, 0xc3), () -> {
            if (listener != null) listener.onInterstitialDismissed(this);
        })) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        }
        return true;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
