/*
 * Callbacks an AdModel fires for loading, failures, showing, clicks and dismissal; from names the
 * reporting ad.
 */
package com.app.ads.interstitial;

public interface AdModelListener {

    void onAdLoaded(AdModel from);

    void onAdShown(AdModel from, String name, String placementId);

    void onAdLoadFailed(AdModel from);

    void onAdClicked(AdModel from);

    void onAdDismissed(AdModel from);

}
