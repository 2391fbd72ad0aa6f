/*
 * Keeps named event counts in the "event" preferences through static methods that all lock on the
 * class. init must run before any other call, which otherwise throws; later init calls are
 * ignored.
 */
package com.calvenex.game.solitaire.event;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Use SharedPreference to count target event
 *
 */
public class EventCounter {
    private static SharedPreferences prefs;

    public static synchronized void init(Context context) {
        if (prefs != null) {
            return;
        }
        prefs = context.getSharedPreferences("event", Context.MODE_PRIVATE);
    }

    private static synchronized void checkInit() {
        if (prefs == null) {
            throw new NullPointerException("init first");
        }
    }

    public static synchronized void increment(String key) {
        checkInit();
        // The read and the write both happen under the class lock, and apply updates the in-memory
        // value at once, so concurrent increments are not lost.
        int count = getCount(key);
        prefs.edit().putInt(key, count + 1).apply();
    }

    public static synchronized boolean hasOccurred(String key) {
        checkInit();
        return getCount(key) != 0;
    }

    public static synchronized int getCount(String key) {
        checkInit();
        return prefs.getInt(key, 0);
    }
}
