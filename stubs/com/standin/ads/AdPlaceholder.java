/*
 * Plain stand-in support for the ad network stand-ins in stubs/ (Google Mobile Ads, Facebook Audience
 * Network, Vungle); not part of any real library. It keeps the resumed activity and shows an ad as a
 * full-screen coloured placeholder that closes on a tap, and a banner as a coloured strip.
 */
package com.standin.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdPlaceholder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Application watched;
    private static Activity resumed;
    /** A show asked for while no activity was on screen; it comes up on the next resumed one. */
    private static Runnable pending;

    private AdPlaceholder() {}

    /** Ad answers arrive on the main thread, after the call that asked for them. */
    public static void post(Runnable task) {
        try {
            // an ad kept from an earlier application (as in tests) follows the current one's activities
            watch((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
        MAIN.post(task);
    }

    /** Starts following the app's resumed activity, where full-screen placeholders are shown. */
    public static synchronized void watch(Context context) {
        Context c = context;
        // the context handed over may wrap the application (ad SDKs get a scaling wrapper)
        while (!(c instanceof Application) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        if (!(c instanceof Application)) c = context.getApplicationContext();
        if (!(c instanceof Application) || c == watched) return;
        Application app = (Application) c;
        watched = app;
        // the last app's activities and waiting show are not this app's
        resumed = null;
        pending = null;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {
                resumed = a;
                if (pending != null) MAIN.post(pending);
                pending = null;
            }
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) { if (resumed == a) resumed = null; }
        });
    }

    /** A coloured strip with the network's name, in place of a banner creative. */
    public static TextView banner(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    /**
     * Shows a full-screen placeholder over the resumed activity; onClosed runs when a tap closes it.
     * While no activity is on screen (one finishing, the next not yet resumed), it comes up over the
     * next one that resumes, as a real network's own ad screen would. Returns false when the app is
     * not followed.
     */
    public static boolean show(final String text, final int color, final Runnable onClosed) {
        Activity activity = resumed;
        if (watched == null) return false;
        if (activity == null || activity.isFinishing()) {
            pending = () -> show(text, color, onClosed);
            return true;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = banner(activity, text + "\n(tap to close)", color);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        return true;
    }
}
