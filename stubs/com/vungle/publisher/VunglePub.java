/*
 * Plain stand-in for the Vungle publisher SDK class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. init makes the given placements
 * available at once; playing one puts up a visible placeholder and reports start and end to the
 * event listeners.
 */
package com.vungle.publisher;

import android.content.Context;
import android.graphics.Color;

import com.standin.ads.AdPlaceholder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();

    private final AdConfig globalAdConfig = new AdConfig();
    private final List<VungleAdEventListener> listeners = new ArrayList<>();
    private final Set<String> playable = new HashSet<>();
    private boolean initialized;

    public static VunglePub getInstance() {
        return instance;
    }

    /** The placements named here are fetched at once, as the SDK caches them on start. */
    public void init(Context context, String appId, String[] placementIds, final VungleInitListener listener) {
        AdPlaceholder.watch(context);
        AdPlaceholder.post(() -> {
            initialized = true;
            listener.onSuccess();
        });
        for (String placementId : placementIds) {
            loadAd(placementId);
        }
    }

    public void clearAndSetEventListeners(VungleAdEventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void loadAd(final String placementId) {
        AdPlaceholder.post(() -> {
            playable.add(placementId);
            for (VungleAdEventListener l : new ArrayList<>(listeners)) l.onAdAvailabilityUpdate(placementId, true);
        });
    }

    public boolean isAdPlayable(String placementId) {
        return initialized && playable.contains(placementId);
    }

    /** Closing the placeholder counts as a full view. */
    public void playAd(final String placementId, AdConfig adConfig) {
        // The adConfig argument and the global config are ignored in this stub, unlike the Vungle
        // SDK, which applies their settings to the ad it plays.
        if (!isAdPlayable(placementId) || !AdPlaceholder.show("Vungle video " + placementId, Color.rgb(0x00, 0x96, 0x88), () -> {
            for (VungleAdEventListener l : new ArrayList<>(listeners)) l.onAdEnd(placementId, true, false);
        })) {
            for (VungleAdEventListener l : new ArrayList<>(listeners)) l.onUnableToPlayAd(placementId, "not available");
            return;
        }
        playable.remove(placementId);
        for (VungleAdEventListener l : new ArrayList<>(listeners)) l.onAdStart(placementId);
    }
}
