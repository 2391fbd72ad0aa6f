/*
 * Reward that adds a fixed number of magic items by applying a Wallet.Change whose magic delta is
 * the amount; it reports itself as instant.
 */
package com.calvenex.game.solitaire.daily.reward;

import android.content.Context;

import com.calvenex.game.solitaire.model.Wallet;

public class ItemReward extends Reward {

    private final Wallet wallet;
    private final int amount;

    ItemReward(Context context, int amount) {
        this.wallet = Wallet.getInstance(context);
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    void grant() {
        Wallet.Change change = new Wallet.Change() {
            @Override
            public int getMagicDelta() {
                return amount;
            }
        };
        // Each call applies the amount again, so granting twice adds it twice.
        wallet.applyChange(change);
    }

    @Override
    boolean isInstant() {
        return true;
    }
}
