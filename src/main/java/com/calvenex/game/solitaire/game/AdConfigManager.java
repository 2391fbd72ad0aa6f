/*
 * Lazily created singleton that reads values from the AdSdk ConfigCenter and caches them in
 * fields. loadConfig runs once in the constructor and again each time the config center calls the
 * registered listener, so the cached values follow remote updates. getRemoteString and
 * isAdAvailable pass straight through to the config center.
 */
package com.calvenex.game.solitaire.game;

import android.text.TextUtils;

import com.ads.AdSdk;
import com.ads.config.ConfigCenter;
import com.calvenex.game.solitaire.App;

public class AdConfigManager {
    private static AdConfigManager instance;
    private final ConfigCenter remoteConfig;

    private boolean chartboostEnabled;
    private int udType;

    private AdConfigManager() {
        remoteConfig = AdSdk.getInstance().getConfig();
        remoteConfig.setListener(this::loadConfig);
        loadConfig();
    }

    /**
     * synchronized so that concurrent first calls construct a single instance.
     */
    public synchronized static AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    private void loadConfig() {
        chartboostEnabled = AdSdk.getInstance().getConfig().getString("ad").contains("chartboost");

        String udType = AdSdk.getInstance().getConfig().getString("udtype");
        // A missing or empty udtype yields -100; text that is not an integer makes Integer.valueOf
        // throw NumberFormatException.
        this.udType = TextUtils.isEmpty(udType) ? -100 : Integer.valueOf(udType);
    }

    public int getUdType() {
        return udType;
    }

    public String getRemoteString() {
        return remoteConfig.getNotice();
    }

    public boolean isAdAvailable() {
        return remoteConfig.checkForUpdate(App.getAppContext());
    }
}
