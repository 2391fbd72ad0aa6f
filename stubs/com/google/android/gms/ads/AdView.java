/*
 * Plain stand-in for the Google Mobile Ads SDK class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. Loads succeed at once; shows put up
 * a visible placeholder (com.standin.ads.AdPlaceholder) and report to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.standin.ads.AdPlaceholder;

public class AdView extends FrameLayout {
    private String adUnitId;
    /**
     * This stub falls back to a smart banner, while the Google SDK throws on loadAd when no size
     * is set.
     */
    private AdSize adSize = AdSize.SMART_BANNER;
    private AdListener listener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Shows a placeholder banner of the set height and reports it loaded. */
    public void loadAd(AdRequest request) {
        loading = true;
        AdPlaceholder.post(() -> {
            loading = false;
            removeAllViews();
            addView(AdPlaceholder.banner(getContext(), "Google banner " + adUnitId, Color.rgb(0x1a, 0x73, 0xe8)),
                    new LayoutParams(LayoutParams.MATCH_PARENT,
                            (int) (adSize.getHeight() * getResources().getDisplayMetrics().density)));
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void pause() {
    }
}
