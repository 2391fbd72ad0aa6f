/*
 * Banner that wraps one portrait banner and one landscape banner and sends each call to the one
 * that matches the current orientation. setListener attaches an internal listener to the matching
 * banner, and that listener passes load, failure and click events on to the caller's listener.
 * showIn places the matching banner in a container and keeps the container, so setOrientation can
 * remove the old banner and show the other one in the same place. setPosition is the only call
 * that goes to both banners.
 */
package com.calvenex.game.solitaire.ad.orientation;

import android.util.Log;
import android.view.ViewGroup;

import com.app.ads.banner.BannerAd;
import com.app.ads.banner.BannerAdListener;
import com.ads.core.base.Ad;

public class OrientationAdView extends BannerAd implements OrientationSwitchable {

    private final BannerAd portraitAd, landscapeAd;
    /**
     * Set by setListener. The first orientation change after it gives the other banner the
     * listener too, then clears the flag, so later changes attach nothing.
     */
    private boolean pending = false;
    private int orientation;
    /**
     * The banner now placed in the container, or null. destroy acts only on this one.
     */
    private BannerAd currentAd = null;
    private BannerAdListener listener = null;

    private final BannerAdListener adListener = new BannerAdListener() {
        @Override
        public void onAdLoaded(BannerAd ad) {
            Log.i("OrientationAdView", "load ad success:" + ad.getName());
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdLoadFailed(BannerAd ad) {
            Log.i("OrientationAdView", "load ad failure:" + ad.getName());
            if (listener != null) {
                listener.onAdLoadFailed(ad);
            }
        }

        @Override
        public void onAdClicked(BannerAd ad) {
            Log.i("OrientationAdView", "click ad: " + ad.getName());
            if (listener != null) {
                listener.onAdClicked(ad);
            }
        }
    };
    /**
     * Container from the last showIn, cleared by destroy. setOrientation shows the new banner in
     * it again.
     */
    private ViewGroup container = null;

    public OrientationAdView(int orientation, BannerAd portraitAd, BannerAd landscapeAd) {
        this.portraitAd = portraitAd;
        this.landscapeAd = landscapeAd;
        this.orientation = orientation;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        // Runs before the re-show below, so the newly chosen banner already has its listener when
        // it is placed.
        if (pending) {
            loadAds();
            pending = false;
        }
        ViewGroup contain = this.container;
        if (contain != null) {
            // currentAd still holds the banner for the old orientation, so showIn destroys that
            // one first.
            showIn(contain);
        }
    }

    @Override
    public Ad.Platform getPlatform() {
        return callByOrientation(portraitAd::getPlatform, landscapeAd::getPlatform);
    }

    @Override
    public String getName() {
        return callByOrientation(portraitAd::getName, landscapeAd::getName);
    }

    @Override
    public void setListener(BannerAdListener listener) {
        // Only the banner for the current orientation gets the listener now. The other one waits
        // for the first orientation change.
        pending = true;
        this.listener = listener;
        loadAds();
        Log.i("OrientationAdView", "load");
    }

    private void loadAds() {
        runByOrientation(this::loadPortraitAd, this::loadLandscapeAd);
    }

    private void loadPortraitAd() {
        portraitAd.setListener(adListener);
    }

    private void loadLandscapeAd() {
        landscapeAd.setListener(adListener);
    }

    @Override
    public void showIn(ViewGroup container) {
        if (currentAd != null) {
            // destroy also clears container, which is set again just below.
            destroy();
        }
        // For example, with ORIENTATION_LANDSCAPE the landscape banner is shown and stored. Any
        // other value picks portrait.
        this.currentAd = callByOrientation(
                ()->attachPortrait(container),
                ()->attachLandscape(container));
        this.container = container;
        Log.i("OrientationAdView", "add in view group");
    }

    private BannerAd attachPortrait(ViewGroup container) {
        portraitAd.showIn(container);
        return portraitAd;
    }

    private BannerAd attachLandscape(ViewGroup container) {
        landscapeAd.showIn(container);
        return landscapeAd;
    }

    @Override
    public void destroy() {
        if (currentAd != null) {
            // Destroys only the placed banner and leaves the other one untouched.
            currentAd.destroy();
            currentAd = null;
            container = null;
        }
    }

    @Override
    public boolean isReady() {
        return callByOrientation(portraitAd::isReady, landscapeAd::isReady);
    }

    @Override
    public void setPosition(int position) {
        portraitAd.setPosition(position);
        landscapeAd.setPosition(position);
    }

    @Override
    public String getPlacementId() {
        return callByOrientation(portraitAd::getPlacementId, landscapeAd::getPlacementId);
    }
}
