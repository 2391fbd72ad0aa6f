package com.calvenex.game.solitaire.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.unistudio.solitaire.R;

public class NotificationUtil {
    public static final String CHANNEL_ID = "default";

    /**
     * Creates the app's notification channel, which Android 8 and later need before the app can
     * post notifications.
     */
    public static void init(Context context) {
        // Channels exist from API 26 on; older versions post without one.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel with an ID that already exists only updates its name, so this can
            // run on every start.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
