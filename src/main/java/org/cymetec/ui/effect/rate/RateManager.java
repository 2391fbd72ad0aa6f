package org.cymetec.ui.effect.rate;

import android.content.Context;
import android.content.SharedPreferences;

import org.cymetec.ui.effect.stats.StatsHelper;

/**
 * Keeps where the player stands with rating the app: whether the app was rated in the store and
 * whether feedback was sent. Rating events are logged under the player's win count as event id.
 */
public class RateManager {
    /**
     * Created once from the first caller's context; contexts passed in later calls are ignored.
     */
    private static RateManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private RateManager(Context context) {
        // Only the application context is held, so the singleton keeps no activity alive.
        this.context = context.getApplicationContext();
        prefs = context.getSharedPreferences("rate_manager", Context.MODE_PRIVATE);
    }

    public static synchronized RateManager getInstance(Context context) {
        if (instance == null) {
            instance = new RateManager(context);
        }
        return instance;
    }

    /**
     * The event id is the current win count, so it changes as games are won.
     */
    public int getEventId() {
        return StatsHelper.getInstance(context).getWinCount();
    }

    /**
     * 1 before anything was done, 2 once rated in the store, 3 once feedback was sent.
     */
    public int getStage() {
        // Feedback outranks rating: sent feedback gives 3 even if the store rating was never
        // marked.
        if (prefs.getBoolean("feedback_done", false)) {
            return 3;
        }
        return prefs.getBoolean("rated", false) ? 2 : 1;
    }

    public void markRated() {
        // apply() updates the in-memory value at once, so getStage sees it immediately, and the
        // disk write happens in the background.
        prefs.edit().putBoolean("rated", true).apply();
    }

    public void markFeedbackDone() {
        prefs.edit().putBoolean("feedback_done", true).apply();
    }
}
