package com.calvenex.game.solitaire.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.analytics.AnalyticsLogger;

/**
 * Stores the coins and magic data and handles coin and magic transactions.
 */
public class Wallet {

    private static Wallet instance;

    /**
     * These mirror the stored values so observers see each change after applyChange.
     */
    private final MutableLiveData<Integer> coins = new MutableLiveData<>();
    private final MutableLiveData<Integer> magic = new MutableLiveData<>();

    private final SharedPreferences prefs;

    private Wallet(Context context) {
        prefs = context.getSharedPreferences("transaction", Context.MODE_PRIVATE);
        coins.setValue(loadCoins());
        magic.setValue(loadMagic());
    }

    public static synchronized Wallet getInstance(Context context) {
        if (instance == null) {
            instance = new Wallet(context);
        }
        return instance;
    }

    /**
     * Returns the number of coins as LiveData.
     */
    public synchronized LiveData<Integer> getCoinsData() {
        return coins;
    }

    /**
     * Returns the amount of magic as LiveData.
     */
    public synchronized LiveData<Integer> getMagicData() {
        return magic;
    }

    private synchronized int loadCoins() {
        // A new install starts with 100 coins and 1 magic.
        return prefs.getInt("coin", 100);
    }

    private synchronized int loadMagic() {
        return prefs.getInt("magic", 1);
    }

    /**
     * Adds the Change values to the total amounts of coins and magic, checks them for
     * validity, and updates the amounts and LiveData.
     * It also transfers the control to rollback() or commit() calls in the received change object
     * according to the validity of the changes.
     *
     * @param change to be applied
     * @return true if the changes were valid and made it now, false otherwise
     */
    public synchronized boolean applyChange(Change change) {
        // Totals are re-read from preferences, not from LiveData, so the stored values are the
        // source of truth.
        int coinsVal = loadCoins();
        int magicVal = loadMagic();
        int coinChange = change.getCoinDelta();
        int magicChange = change.getMagicDelta();
        int newCoins = coinsVal + coinChange;
        int newMagic = magicVal + magicChange;
        // A change is rejected whole if either total would go negative; nothing is stored or
        // logged in that case.
        if (newCoins < 0 || newMagic < 0) {
            change.rollback();
            return false;
        }
        // apply() writes to disk asynchronously, but reads through prefs see the new values at
        // once.
        prefs.edit()
                .putInt("coin", newCoins)
                .putInt("magic", newMagic)
                .apply();
        // commit runs after the values are stored and before observers are updated.
        change.commit();
        coins.setValue(newCoins);
        magic.setValue(newMagic);
        AnalyticsLogger.logCoin(coinChange);
        AnalyticsLogger.logWand(magicChange);
        return true;
    }

    /**
     * An abstract class of changes to be made to coins and magic.
     */
    public static abstract class Change {

        /**
         * Number of coins to be added.
         */
        public int getCoinDelta() {
            return 0;
        }

        /**
         * Amount of magic to be added.
         */
        public int getMagicDelta() {
            return 0;
        }

        /**
         * Called when the changes are invalid.
         */
        protected void rollback() { }

        /**
         * Called when the changes are applied.
         */
        protected void commit() { }

    }

}
