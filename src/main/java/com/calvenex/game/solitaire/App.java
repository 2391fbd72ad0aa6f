/*
 * Application subclass that, when the process starts, sets up the app's singletons and the ad SDK
 * in a fixed order, and reports screen size and coin balance to analytics when the Flurry listener
 * fires. Every resource lookup through this context passes through DensityScaler, and that
 * includes the display metrics used for the report. The static context stays null until onCreate
 * runs.
 */
package com.calvenex.game.solitaire;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import com.ads.AdSdk;
import com.ads.core.facebook.FacebookFactory;
import com.ads.core.google.GoogleAdParser;
import com.app.ads.parser.AdParser;
import com.app.ads.parser.PriorityAdParser;
import com.ads.core.vungle.VungleAdapter;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.calvenex.game.solitaire.ad.RewardAdManager;
import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.event.EventCounter;
import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.util.AdConfig;
import com.calvenex.game.solitaire.util.LocaleUtil;
import com.calvenex.game.solitaire.util.NotificationUtil;
import com.calvenex.game.solitaire.util.VersionStore;
import com.calvenex.game.solitaire.util.scaling.DensityScaler;
import com.calvenex.game.solitaire.util.scaling.ScalingContextWrapper;
import com.unistudio.solitaire.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class App extends MultiDexApplication {

    /**
     * Bound to applyScreenSize, which the listener's single callback calls. Field initialisers run
     * before the constructor body, so the listener already exists when initFlurry registers it.
     */
    final FlurryAgentListener flurryListener = this::applyScreenSize;
    private static Context appContext;
    /**
     * Built in the constructor around this application and passed to the ad SDK in place of the
     * application itself.
     */
    private final Context adContext;

    public App(){
        this.adContext = new ScalingContextWrapper(this);
    }

    @Override
    public Resources getResources() {
        // Every lookup goes through the scaler, so callers never get the unscaled Resources
        // object.
        return DensityScaler.applyScaledDensity(super.getResources());
    }

    private void applyScreenSize() {
        // These metrics come from the scaled Resources returned by getResources above.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AnalyticsLogger.logScreenSize(metrics.widthPixels, metrics.heightPixels);
        AnalyticsLogger.logDeviceScreenSize(metrics.widthPixels, metrics.heightPixels);
        Wallet wallet = Wallet.getInstance(this);
        // The coin data value is unboxed, so a null value here would throw.
        AnalyticsLogger.logCoinBalance(wallet.getCoinsData().getValue().intValue());
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // AnalyticsLogger is set up before initFlurry registers the listener that logs through it.
        VersionStore.init(this);
        appContext = getApplicationContext();
        AnalyticsLogger.init(this);
        initFlurry();
        EventCounter.init(this);
        // Arrays.asList gives a fixed-size list, so the SDK cannot add parsers to it or remove
        // any.
        List<AdParser> parsers = Arrays.asList(
                new PriorityAdParser(),
                new GoogleAdParser(),
                new FacebookFactory(),
                new VungleAdapter());
        // The ad SDK gets the scaling wrapper instead of this application, along with a host read
        // from resources and the config JSON.
        AdSdk.getInstance().init(this.adContext,getString(R.string.config_server_host),
                AdConfig.buildAdConfigJson(),parsers);
        AdSdk.getInstance().setDebug(false);
        NotificationUtil.init(this);
        // Must run before any call to RewardAdManager.getInstance, which throws until init has
        // run.
        RewardAdManager.init(this);
        // Stores the language and country codes of the default locale as they are when the
        // application starts.
        LocaleUtil.saveSystemLocale(this,Locale.getDefault().getLanguage(),Locale.getDefault().getCountry());
    }

    private void initFlurry() {
        // use Builder class for Flurry initialization
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withListener(flurryListener)
                .build(this, "YOUR_FLURRY_API_KEY");
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
