/*
 * Common base for every ad unit: placement id, display name and network platform, which the
 * sorters use for grouping.
 */
package com.ads.core.base;

public abstract class Ad {
    public enum Platform {
        ADP_INNER,
        ADP_SELF,
        ADP_ADMOB,
        ADP_FACEBOOK,
        ADP_CHARTBOOST,
        ADP_MOPUB,
        ADP_ADCLONY,
        ADP_VUNGLE,
        ADP_APPLOVIN,
        ADP_UNITY
    }
	public abstract String getPlacementId();
	public abstract String getName();
	public abstract Platform getPlatform();
}
