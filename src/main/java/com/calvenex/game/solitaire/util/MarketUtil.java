package com.calvenex.game.solitaire.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.calvenex.game.solitaire.App;
import com.unistudio.solitaire.R;

/**
 * The app store: whether it is on the device, the app's page in it, and the update and rate
 * prompts that lead there.
 */
public class MarketUtil {
    /**
     * Package name of the store app that isStoreInstalled looks for.
     */
    private static final String STORE_PACKAGE = "com.android.vending";

    public static boolean isStoreInstalled() {
        try {
            // Flags 0 asks for no extra details; only whether the lookup throws matters.
            App.getAppContext().getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's page in the store app, or on the store's web site when no store app
     * takes it.
     */
    public static void openStore(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets this start from a context that is not an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        // If even the web URL has no handler, the exception stops here and callers carry on.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no store and no browser
        }
    }

    /**
     * A required update: the message in the layout, and one button to the store. It cannot be
     * dismissed otherwise.
     */
    public static void showUpdateDialog(Activity activity, int layoutId, int positiveText, String message) {
        // Back and outside taps do nothing, so the store button, which also closes the dialog, is
        // the only way out.
        build(activity, layoutId, positiveText, message).setCancelable(false).show();
    }

    /**
     * Asks for a rating: the store button, or a cancel button that closes the prompt.
     */
    public static void showRateDialog(Activity activity, int layoutId, int positiveText, int negativeText, String message) {
        // A null listener still closes the dialog when the button is clicked.
        build(activity, layoutId, positiveText, message).setNegativeButton(negativeText, null).show();
    }

    private static AlertDialog.Builder build(final Activity activity, int layoutId, int positiveText, String message) {
        // The layout must hold a TextView with id tvMessage. With a null root, the layout's own
        // root layout params are dropped.
        View view = activity.getLayoutInflater().inflate(layoutId, null);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
        return new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(positiveText, (dialog, which) -> openStore(activity));
    }
}
