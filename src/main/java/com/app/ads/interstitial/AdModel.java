/*
 * Contract for full-screen ads: readiness and showing are checked against a viewer platform, plus
 * a listener hook.
 */
package com.app.ads.interstitial;

public abstract class AdModel extends com.ads.core.base.Ad {

    public abstract boolean isReadyFor(Platform viewerPlatform);
    public abstract boolean tryShow(Platform viewerPlatform);

    public abstract void setListener(AdModelListener listener);
    public abstract boolean show();

}
