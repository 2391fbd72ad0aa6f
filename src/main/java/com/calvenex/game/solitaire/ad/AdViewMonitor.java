/*
 * Logs the state of one banner to analytics at regular intervals, so a banner that is not showing
 * can be sorted into loaded, recently clicked, offline or other. start schedules reportState every
 * 30 seconds and stop cancels it. markClicked records the click time on the caller's thread, and
 * reportState reads it on the executor thread.
 */
package com.calvenex.game.solitaire.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.ads.banner.BannerAd;
import com.flurry.android.FlurryAgent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AdViewMonitor {

    private static Thread createThread(Runnable runnable) {
        return new Thread(runnable,"AdView-Detector");
    }

    /**
     * One thread serves all instances, so reports from several monitors run one after another and
     * a slow report delays the rest.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(AdViewMonitor::createThread);

    private final BannerAd adView;
    private final Context context;
    /**
     * Null while nothing is scheduled. start and stop use it as the running flag, so a repeated
     * call to either does nothing.
     */
    private ScheduledFuture refreshTask;
    /**
     * Volatile, so a time written by markClicked is seen on the executor thread. The value 0 means
     * no click yet, which lies far outside the 30-second window.
     */
    private volatile long lastClickTime = 0L;

    public AdViewMonitor(Context context, BannerAd adView){
        this.context = context;
        this.adView = adView;
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return false;
        }
        //获取NetworkInfo对象
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        //判断NetworkInfo对象是否为空 并且能否连接
        return networkInfo != null && networkInfo.isAvailable();
    }

    public void start() {
        if (refreshTask != null) {
            return;
        }
        // The first report comes 30 seconds after start, not at once.
        refreshTask = executor.scheduleAtFixedRate(this::reportState, 30000, 30000, TimeUnit.MILLISECONDS);
    }

    // Logs the banner's current state every 30 seconds
    private void reportState() {
        if (adView.isReady()) {
            FlurryAgent.logEvent("ad-view-loaded");
        } else if (System.currentTimeMillis() - lastClickTime <= 30000L) {
            FlurryAgent.logEvent("ad-view-clicked");
        } else if (!isNetworkAvailable(context)){
            FlurryAgent.logEvent("ad-view-no-network");
        } else {
            FlurryAgent.logEvent("ad-view-other");
        }
    }

    public void stop() {
        if (refreshTask == null) {
            return;
        }
        // cancel(true) also interrupts a report that is running at that moment.
        refreshTask.cancel(true);
        refreshTask = null;
    }

    public void markClicked() {
        lastClickTime = System.currentTimeMillis();
    }
}
