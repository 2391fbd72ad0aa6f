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
import android.widget.RelativeLayout;

import com.standin.ads.AdPlaceholder;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Shows a placeholder banner of the chosen height and reports it loaded. */
    public void loadAd() {
        AdPlaceholder.post(() -> {
            removeAllViews();
            addView(AdPlaceholder.banner(getContext(), "Facebook banner " + placementId, Color.rgb(0x42, 0x67, 0xb2)),
                    new LayoutParams(LayoutParams.MATCH_PARENT,
                            (int) (adSize.getHeight() * getResources().getDisplayMetrics().density)));
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
