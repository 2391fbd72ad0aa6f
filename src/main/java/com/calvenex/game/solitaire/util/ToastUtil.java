package com.calvenex.game.solitaire.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new one replaces the one still showing.
 */
public class ToastUtil {
    /**
     * Created eagerly. The one current toast is shared by every caller.
     */
    private static final ToastUtil instance = new ToastUtil();

    private Toast toast;

    public static ToastUtil getInstance() {
        return instance;
    }

    public void show(Context context, int messageRes, int durationMs) {
        show(context, context.getString(messageRes), durationMs);
    }

    public void showResource(Context context, int messageRes, int durationMs) {
        show(context, messageRes, durationMs);
    }

    /**
     * Up to 2000 ms shows a short toast, longer a long one.
     */
    public void show(Context context, String message, int durationMs) {
        // Cancels the toast still showing so that messages do not queue one after another.
        hide();
        // The application context keeps the toast from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), message,
                durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
