/*
 * Process-wide singleton that holds the SDK config and the debug flag. init builds a ConfigCenter
 * from the context, default config and host, then hands it to AdManager.init. It must run before
 * any ad is requested. AdLog reads isDebug, which is false until setDebug is called.
 */
package com.ads;

import android.content.Context;

import com.ads.config.ConfigCenter;
import com.ads.core.AdManager;
import com.app.ads.parser.AdParser;

import java.util.List;

public class AdSdk {
    private static AdSdk instance;
    private AdSdk(){}

    public static AdSdk getInstance(){
        if (instance == null){
            instance = new AdSdk();
        }
        return instance;
    }

    private ConfigCenter config;
    private boolean debug;

    public void init(Context context, String host, String defaultConfig, List<AdParser> factories){
        config = new ConfigCenter(context, defaultConfig, host);
        AdManager.init(context, config, factories);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public ConfigCenter getConfig() {
        return config;
    }

    public boolean isDebug() {
        return debug;
    }
}
