package com.calvenex.game.solitaire.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Knows the version code the app runs as now and the one it was first installed with. The first
 * init stores the running version as the install version; later inits keep it.
 */
public class VersionStore {
    /**
     * Both are 0 until init runs.
     */
    private static int installVersion;
    private static int currentVersion;

    public static void init(Context context) {
        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup gives 0, and on a first run that 0 is also saved as the install
            // version.
            currentVersion = 0;
        }
        SharedPreferences prefs = context.getSharedPreferences("version_store", Context.MODE_PRIVATE);
        // Written only when the key is absent, so updates keep the first value. apply() updates
        // the in-memory prefs at once, so the read below already sees it.
        if (!prefs.contains("install_version")) {
            prefs.edit().putInt("install_version", currentVersion).apply();
        }
        // The default only matters if the key were missing, which the step above prevents.
        installVersion = prefs.getInt("install_version", currentVersion);
    }

    public static int getInstallVersion() {
        return installVersion;
    }

    public static int getCurrentVersion() {
        return currentVersion;
    }
}
