/*
 * Base for banner ads: addBanner and removeBanner place a subclass's view into one host ViewGroup
 * at a time and remember it, and reportEvent logs show and click events to Flurry.
 */
package com.app.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ads.core.AdManager;
import com.ads.core.base.Ad;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class BannerAd extends Ad {

    private ViewGroup container;

    public abstract void setPosition(int position);

    /**
     * The same container returns early, so the view is not re-added and no second show event is
     * logged; a new container first has the view detached from the old one.
     */
    protected void addBanner(ViewGroup bannerContainer, View adView) {
        if (container != null) {
            if (container == bannerContainer) {
                return;
            }

            container.removeView(adView);
        }

        container = bannerContainer;
        container.addView(adView);
        reportEvent("BannerAdShow");
    }

    protected void removeBanner(View adView) {
        if (container != null) {
            container.removeView(adView);
            container = null;
        }
    }

    public abstract void showIn(ViewGroup container);


    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public abstract void setListener(BannerAdListener listener);

    public abstract boolean isReady();

    // free resource
    public abstract void destroy();

    /**
     * Does nothing while AdManager.bannerCount is -1; otherwise sends the placement id and that
     * count as "place".
     */
    protected void reportEvent(String event) {
        if (AdManager.bannerCount == -1) {
            return;
        }
        Map<String, String> eventArgs = new HashMap<>();
        eventArgs.put("id", getPlacementId());
        eventArgs.put("place", String.valueOf(AdManager.bannerCount));
        FlurryAgent.logEvent(event, eventArgs);
    }

}
