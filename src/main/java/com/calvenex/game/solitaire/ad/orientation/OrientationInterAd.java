/*
 * Interstitial ad model that wraps a portrait model and a landscape model and sends each call to
 * the one that matches the current orientation. setListener keeps the caller's listener and
 * attaches an internal one to the matching model, which logs every event and passes it on. After
 * setListener, the first orientation change attaches the internal listener to the model for the
 * new orientation as well. Later changes only switch which model answers isReadyFor, show and
 * tryShow.
 */
package com.calvenex.game.solitaire.ad.orientation;

import android.util.Log;

import com.ads.core.base.Ad;
import com.app.ads.interstitial.AdModel;
import com.app.ads.interstitial.AdModelListener;

public class OrientationInterAd extends AdModel implements OrientationSwitchable {

    private final AdModel portraitAd, landscapeAd;
    private int orientation;
    /**
     * True after setListener, so the first orientation change loads the ad for the new orientation too.
     */
    private boolean pending = false;
    /**
     * Kept so that setOrientation can pass the same listener to setListener again for the other
     * model.
     */
    private AdModelListener listener = null;

    public OrientationInterAd(int orientation, AdModel portraitAd, AdModel landscapeAd) {
        this.portraitAd = portraitAd;
        this.landscapeAd = landscapeAd;
        this.orientation = orientation;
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
    public void setListener(AdModelListener listener) {
        pending = true;
        this.listener = listener;
        loadAds();
    }

    @Override
    public boolean isReadyFor(Ad.Platform platform) {
        // Only the model for the current orientation is asked; the readiness of the other model is
        // never checked.
        return callByOrientation(() -> portraitAd.isReadyFor(platform), () -> landscapeAd.isReadyFor(platform));
    }

    /**
     * Boxes the result to fit ResultProvider, whose type must be a reference type; show unboxes it
     * again.
     */
    private Boolean showPortrait() {
        return portraitAd.show();
    }

    private Boolean showLandscape() {
        return landscapeAd.show();
    }

    @Override
    public boolean show() {
        // For example, in landscape this calls landscapeAd.show(), and a portrait or undefined
        // orientation calls portraitAd.show().
        return callByOrientation(
                ()->showPortrait(),
                ()->showLandscape());
    }

    private Boolean tryShowPortrait(Ad.Platform platform) {
        return portraitAd.tryShow(platform);
    }

    private Boolean tryShowLandscape(Ad.Platform platform) {
        return landscapeAd.tryShow(platform);
    }

    @Override
    public boolean tryShow(Ad.Platform platform) {
        return callByOrientation(
                ()->tryShowPortrait(platform),
                ()->tryShowLandscape(platform));
    }

    @Override
    public String getPlacementId() {
        return callByOrientation(portraitAd::getPlacementId, landscapeAd::getPlacementId);
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        // The same orientation does nothing, so repeated configuration events do not attach the
        // listener again.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        if (pending) {
            // setListener sets pending to true again before it is reset to false here, so only one reload
            // follows each load.
            setListener(listener);
            pending = false;
        }
    }

    /**
     * Only the model for the current orientation gets the internal listener.
     */
    private void loadAds() {
        runByOrientation(this::loadPortraitAd, this::loadLandscapeAd);
    }

    private void loadPortraitAd() {
        portraitAd.setListener(adListener);
    }

    private void loadLandscapeAd() {
        landscapeAd.setListener(adListener);
    }

    /**
     * Every callback is passed on to the listener given to setListener; with no listener it is only
     * logged.
     */
    private final AdModelListener adListener = new AdModelListener() {
        @Override
        public void onAdLoaded(AdModel adModel) {
            Log.i("OrientationInterAd", "load ad on success: " + adModel.toString());
            if (listener != null) {
                listener.onAdLoaded(adModel);
            }
        }

        @Override
        public void onAdLoadFailed(AdModel adModel) {
            Log.i("OrientationInterAd", "load ad on failure: " + adModel.getName());
            if (listener != null) {
                listener.onAdLoadFailed(adModel);
            }
        }

        @Override
        public void onAdShown(AdModel adModel, String name, String placementId) {
            Log.i("OrientationInterAd", "show ad: " + adModel.toString());
            if (listener != null) {
                // Passes name and placementId on unchanged from the wrapped model.
                listener.onAdShown(adModel, name, placementId);
            }
        }

        @Override
        public void onAdClicked(AdModel adModel) {
            Log.i("OrientationInterAd", "click ad: " + adModel.getName());
            if (listener != null) {
                listener.onAdClicked(adModel);
            }
        }

        @Override
        public void onAdDismissed(AdModel adModel) {
            Log.i("OrientationInterAd", "ad dismiss: " + adModel.getName());
            if (listener != null) {
                listener.onAdDismissed(adModel);
            }
        }
    };
}
