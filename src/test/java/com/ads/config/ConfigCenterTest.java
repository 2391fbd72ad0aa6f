/*
 * Runs ConfigCenter against a local config server under Robolectric. The cases are a served config
 * that replaces the defaults and is cached for the next construction, a body longer than one read,
 * and a retcode of 0 that leaves the defaults alone. The first test also hands the cached config
 * to the ad layer to check which placements come from it.
 */
package com.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ads.AdSdk;
import com.ads.core.AdManager;
import com.ads.core.facebook.FacebookFactory;
import com.app.ads.parser.PriorityAdParser;
import com.ads.core.google.GoogleAdParser;
import com.calvenex.game.solitaire.util.AdConfig;
import com.standin.server.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConfigCenterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A config fetched from the local server replaces the defaults' keys, and the next start reads it from the cache. */
    @Test
    public void appliesAndCachesTheServedConfig() throws Exception {
        ConfigServer server = new ConfigServer(0,
                "{\"n\":\"remote notice\",\"ad\":{\"portBanner\":{\"type\":\"facebook\",\"id\":\"remote\"}}}", "word").start();
        // An array lets the listener lambda set a flag that the test reads afterwards; a local
        // boolean would have to be effectively final.
        boolean[] updated = {false};
        // App hands the SDK the default ad config
        assertTrue(AdSdk.getInstance().getConfig().getJsonObject("ad").has("_rewarded"));
        try {
            ConfigCenter config = new ConfigCenter(app, AdConfig.buildAdConfigJson(), "127.0.0.1:" + server.getPort());
            // Before any fetch the config holds only the defaults, whose portBanner is of type
            // priority.
            assertEquals("priority", config.getJsonObject("ad").getJSONObject("portBanner").getString("type"));
            config.setListener(() -> updated[0] = true);
            config.fetchRemoteConfig(app);

            assertTrue(updated[0]);
            assertEquals("remote notice", config.getNotice());
            assertEquals("facebook", config.getJsonObject("ad").getJSONObject("portBanner").getString("type"));
            // The fetched keys change what getJsonObject returns but not getDefaultJsonObject,
            // which still gives the defaults.
            assertEquals("priority", config.getDefaultJsonObject("ad").getJSONObject("portBanner").getString("type"));
        } finally {
            server.stop();
        }

        // Built after the server stopped, so the notice and id asserted next can only come from
        // the cache written by the fetch above.
        ConfigCenter restarted = new ConfigCenter(app, AdConfig.buildAdConfigJson(), "127.0.0.1:" + server.getPort());
        assertEquals("remote notice", restarted.getNotice());
        assertEquals("remote", restarted.getJsonObject("ad").getJSONObject("portBanner").getString("id"));
        // the ad layer builds its placements from the cached config, the rest from the defaults
        AdManager.init(app, restarted, Arrays.asList(new PriorityAdParser(), new GoogleAdParser(), new FacebookFactory()));
        assertEquals("facebook", AdManager.getBanner("portBanner").getName());
        assertEquals("remote", AdManager.getBanner("portBanner").getPlacementId());
        // The served config has no interstitial key, so this one is still built from the defaults'
        // priority entry.
        assertEquals("Priority Ad, count: 2", AdManager.getInterstitial("portInterstitial").getName());
    }

    /** A config longer than one 4096-byte read is read whole, from the server and from the cache. */
    @Test
    public void readsAConfigLongerThanOneRead() throws Exception {
        // 5000 characters of padding put the body over 4096 bytes, and the notice key comes after
        // them, so a read that stopped at 4096 bytes would never reach it.
        char[] pad = new char[5000];
        Arrays.fill(pad, 'x');
        ConfigServer server = new ConfigServer(0, "{\"pad\":\"" + new String(pad) + "\",\"n\":\"long notice\"}", "word").start();
        try {
            ConfigCenter config = new ConfigCenter(app, AdConfig.buildAdConfigJson(), "127.0.0.1:" + server.getPort());
            config.fetchRemoteConfig(app);
            assertEquals("long notice", config.getNotice());
        } finally {
            server.stop();
        }
        // A fresh instance reads the long body back from the cache.
        assertEquals("long notice", new ConfigCenter(app, AdConfig.buildAdConfigJson(), "127.0.0.1:" + server.getPort()).getNotice());
    }

    /** retcode 0 means nothing new: the defaults stay and the listener is not told. */
    @Test
    public void retcodeZeroKeepsTheDefaults() throws Exception {
        ConfigServer server = new ConfigServer(0, "{\"retcode\":0,\"n\":\"ignored\"}", "word").start();
        try {
            ConfigCenter config = new ConfigCenter(app, AdConfig.buildAdConfigJson(), "127.0.0.1:" + server.getPort());
            boolean[] updated = {false};
            config.setListener(() -> updated[0] = true);
            config.fetchRemoteConfig(app);

            assertFalse(updated[0]);
            // The notice stays empty because the served n is not applied.
            assertEquals("", config.getNotice());
            assertTrue(config.getJsonObject("ad").has("_rewarded"));
        } finally {
            server.stop();
        }
    }
}
