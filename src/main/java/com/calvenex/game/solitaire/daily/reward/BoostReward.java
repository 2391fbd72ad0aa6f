/*
 * Reward that, when granted, starts the shared SuperBonusManager timer with its own duration and
 * multiplier; it reports itself as not instant.
 */
package com.calvenex.game.solitaire.daily.reward;

import com.calvenex.game.solitaire.game.SuperBonusManager;

public class BoostReward extends Reward {

    /**
     * Fetched once at construction, so every grant goes to the same manager.
     */
    private final SuperBonusManager boostManager;
    private final long duration;
    private final float multiplier;

    BoostReward(long duration, float multiplier) {
        this.duration = duration;
        this.multiplier = multiplier;
        this.boostManager = SuperBonusManager.getInstance();
    }

    public long getDuration() {
        return duration;
    }

    public float getMultiplier() {
        return multiplier;
    }

    @Override
    void grant() {
        boostManager.startTimer(duration, multiplier);
    }

    @Override
    boolean isInstant() {
        return false;
    }
}
