/*
 * Combines several AdModels into one that tries them in turn and shows the first that succeeds.
 * The constructor copies the list, and setListener hands every child one forwarding listener that
 * relays their events to the listener this model currently holds. With OptLevel NONE the list
 * order is used. ID_LEVEL and PROVIDER_LEVEL install a sorter that reorders the ads on each
 * tryShow and is told which ad was shown. The constructor's NONE default keeps tryShow off the
 * sorter until setOptLevel installs one.
 */
package com.app.ads.interstitial;

import com.ads.core.base.Ad;
import com.ads.core.base.AdHashSorter;
import com.ads.core.base.AdPlatformSorter;
import com.ads.core.base.AdSorter;

import java.util.ArrayList;
import java.util.List;

public class PriorityAdModel extends AdModel {

    private final List<AdModel> adModels;
    private OptLevel optLevel;
    private AdSorter sorter;
    private AdModelListener listener;
    /**
     * One instance serves all children; each event keeps the child as from, so the outer listener
     * sees which ad acted.
     */
    private final AdModelListener forwardingListener = new AdModelListener() {
        @Override
        public void onAdLoaded(AdModel from) {
            if (listener != null) {
                listener.onAdLoaded(from);
            }
        }

        @Override
        public void onAdShown(AdModel from, String name, String placementId) {
            if (listener != null) {
                listener.onAdShown(from, name, placementId);
            }
        }

        @Override
        public void onAdLoadFailed(AdModel from) {
            if (listener != null) {
                listener.onAdLoadFailed(from);
            }
        }

        @Override
        public void onAdClicked(AdModel from) {
            if (listener != null) {
                listener.onAdClicked(from);
            }
        }

        @Override
        public void onAdDismissed(AdModel from) {
            if (listener != null) {
                listener.onAdDismissed(from);
            }
        }
    };

    public PriorityAdModel(List<AdModel> adModels) {
        // Copied, so later changes to the caller's list do not alter the set of ads.
        this.adModels = new ArrayList<>(adModels);
        optLevel = OptLevel.NONE;
        sorter = null;
    }

    public void setListener(AdModelListener listener) {
        this.listener = listener;

        for (AdModel adModel : adModels) {
            // For BaseInterstitial children, this also resets their retry state and starts their
            // first load.
            adModel.setListener(forwardingListener);
        }
    }

    public void setOptLevel(OptLevel optLevel) {
        this.optLevel = optLevel;

        switch (this.optLevel) {
            case NONE:
                sorter = null;
                break;
            case ID_LEVEL:
                sorter = new AdHashSorter();
                // The sorter receives a copy of the current ads; since the list never changes
                // afterwards, this happens once per level change.
                sorter.resize(new ArrayList<Ad>(adModels));
                break;
            case PROVIDER_LEVEL:
                sorter = new AdPlatformSorter();
                sorter.resize(new ArrayList<Ad>(adModels));
                break;
        }
    }

    // Shows the first ad that succeeds; the remaining ones only get a readiness check.
    @Override
    public boolean tryShow(Platform viewerPlatform) {
        // A PriorityAdModel never shows to an ADP_INNER viewer; any other viewer is passed
        // unchanged to each child.
        if (viewerPlatform == getPlatform()) {
            return false;
        }

        boolean canShow = false;

        if (optLevel == OptLevel.NONE) {
            for (int i = 0; i < adModels.size(); ++i) {
                AdModel adModel = adModels.get(i);

                if (!canShow) {
                    if (adModel.tryShow(viewerPlatform)) {
                        canShow = true;
                    }
                } else {
                    // Example with ads A, B and C: A fails and B shows, so C only gets isReadyFor,
                    // which for a BaseInterstitial may restart its loading.
                    adModel.isReadyFor(viewerPlatform);
                }
            }
        } else {

            // sorter is non-null here because setOptLevel assigns one for every level other than
            // NONE.
            List<Ad> sortAds = sorter.sort(new ArrayList<Ad>(adModels));

            for (int i = 0; i < sortAds.size(); ++i) {
                AdModel adModel = (AdModel) sortAds.get(i);

                if (!canShow) {
                    if (adModel.tryShow(viewerPlatform)) {
                        // Only the ad that actually showed is recorded with the sorter.
                        sorter.record(adModel);
                        canShow = true;
                    }
                } else {
                    adModel.isReadyFor(viewerPlatform);
                }
            }
        }

        return canShow;
    }

    @Override
    public boolean isReadyFor(Platform viewerPlatform) {
        if (viewerPlatform == getPlatform()) {
            return false;
        }

        boolean ready = false;

        // There is no early exit: every child's readiness check runs even after one reports ready,
        // so each BaseInterstitial child can restart an exhausted load.
        for (AdModel adModel : adModels) {
            if (adModel.isReadyFor(viewerPlatform)) {
                ready = true;
            }
        }

        return ready;
    }

    @Override
    public Platform getPlatform() {
        return Platform.ADP_INNER;
    }
    @Override
    public String getName() {
        return String.format("Priority Ad, count: %d", adModels.size());
    }
    @Override
    public boolean show() {
        // With a null viewer, the platform check here never matches ADP_INNER and
        // GoogleInterstitial children never match ADP_ADMOB, so no such ad is excluded.
        return tryShow(null);
    }
    @Override
    public String getPlacementId() {
        return "";
    }


    public enum OptLevel {
        NONE,
        ID_LEVEL,
        PROVIDER_LEVEL
    }
}
