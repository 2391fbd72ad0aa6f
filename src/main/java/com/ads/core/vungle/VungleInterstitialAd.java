/*
 * Represents one Vungle placement as an interstitial. Loading, readiness and playback all go
 * through the VunglePub singleton by placement id, while VungleAdapter's listener drives the
 * inherited onAd callbacks. Both loadAd and show do nothing until the adapter's enabled flag is
 * set.
 */
package com.ads.core.vungle;

import com.ads.AdLog;
import com.app.ads.interstitial.BaseInterstitial;
import com.flurry.android.FlurryAgent;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;

class VungleInterstitialAd extends BaseInterstitial {

    private String appId;
    private String placementId;

    VungleInterstitialAd(String appId, String placementId) {
        this.appId = appId;
        this.placementId = placementId;
    }

    @Override
    protected void loadAd() {
        // Before a successful SDK init this returns with no request and no analytics event.
        if (!VungleAdapter.isEnabled()) return;
        VunglePub.getInstance().loadAd(placementId);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", getPlacementId());
        // Logs an analytics event with the placement id each time a load is requested.
        FlurryAgent.logEvent("InterAdRequest", params);
        AdLog.log(String.format("reload Vungle inter ad, decs: %s", getName()));
    }

    @Override
    public Platform getPlatform() {
        return Platform.ADP_VUNGLE;
    }

    @Override
    public String getName() {
        return "vungle";
    }

    @Override
    public boolean show(){
        if (!VungleAdapter.isEnabled()) return false;
        // A true result only means playback was requested. The shown and dismissed events arrive
        // later through the adapter's listener.
        if (!checkReady()) return false;
        VunglePub vunglePub = VunglePub.getInstance();
        vunglePub.playAd(placementId, vunglePub.getGlobalAdConfig());
        return true;
    }

    @Override
    protected boolean isLoaded() {
        // Asks the SDK directly rather than tracking a local loaded flag.
        return VunglePub.getInstance().isAdPlayable(placementId);
    }

    @Override
    public String getPlacementId(){
        return placementId;
    }
}
