/*
 * Represents one Vungle placement as a rewarded ad, supplying the show, load and readiness hooks
 * that RetryingRewardedAd calls. Every SDK call goes through the VunglePub singleton by placement
 * id, and results come back through VungleAdapter's listener. Nothing is loaded or shown until the
 * adapter's enabled flag is set.
 */
package com.ads.core.vungle;

import com.ads.AdLog;
import com.app.ads.rewarded.RetryingRewardedAd;
import com.flurry.android.FlurryAgent;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;

public class VungleRewardedAd extends RetryingRewardedAd {

    private String placementId;

    VungleRewardedAd(String appId, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getDescription() {
        return "vungle";
    }

    @Override
    public boolean tryShow(){
        // Returns false before SDK init succeeds or when the ad is not ready. True means playback
        // was requested.
        if (!VungleAdapter.isEnabled()) return false;
        if (!checkReady()) return false;
        VunglePub vunglePub = VunglePub.getInstance();
        vunglePub.playAd(placementId, vunglePub.getGlobalAdConfig());
        return true;
    }

    @Override
    public String getAdId() {
        // VungleAdapter compares callback placement ids against this to route reward, click and
        // dismiss events.
        return placementId;
    }

    @Override
    protected void loadAd() {
        // Before a successful init this skips both the SDK request and the analytics event.
        if (!VungleAdapter.isEnabled()) return;
        VunglePub.getInstance().loadAd(placementId);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", getAdId());
        FlurryAgent.logEvent("RewardedAdRequest", params);
        AdLog.log(String.format("reload Vungle reward ad, decs: %s", getDescription()));
    }

    @Override
    protected boolean isLoaded() {
        return VunglePub.getInstance().isAdPlayable(placementId);
    }
}
