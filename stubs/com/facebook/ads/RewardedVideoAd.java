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

/** Closing the placeholder completes the video, which pays the reward. */
public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
        AdPlaceholder.watch(context);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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

    public boolean show() {
        if (!loaded || !AdPlaceholder.show("Facebook rewarded video " + placementId, Color.rgb(0x89, 0x4d, 0xc8), () -> {
            if (listener == null) return;
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        })) {
            return false;
        }
        loaded = false;
        if (listener != null) listener.onLoggingImpression(this);
        return true;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
