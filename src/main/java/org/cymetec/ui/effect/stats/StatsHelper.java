package org.cymetec.ui.effect.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.model.GameStat;

/**
 * The player's figures that the rating screens log with their events: the games won, and whether
 * the special rating offer was taken.
 */
public class StatsHelper {
    /**
     * Created once from the first caller's context.
     */
    private static StatsHelper instance;

    private final Context context;
    private final SharedPreferences prefs;

    private StatsHelper(Context context) {
        // Holds the application context, so the singleton keeps no activity alive.
        this.context = context.getApplicationContext();
        prefs = context.getSharedPreferences("stats_helper", Context.MODE_PRIVATE);
    }

    public static synchronized StatsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StatsHelper(context);
        }
        return instance;
    }

    /**
     * Games won in both draw modes.
     */
    public int getWinCount() {
        return GameStat.getInstance(context).getTotalWins();
    }

    public void markSpecialAccepted() {
        // Nothing in this class clears the flag; apply() writes it in the background.
        prefs.edit().putBoolean("special_accepted", true).apply();
    }
}
