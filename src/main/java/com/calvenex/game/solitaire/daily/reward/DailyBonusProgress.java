package com.calvenex.game.solitaire.daily.reward;

import java.util.List;

public interface DailyBonusProgress {

    List<Reward> getRewards();

    /**
     * @return the index of reward which users are ready to claim
     */
    int getCurrentIndex();

    Reward getCurrentReward();

    boolean isCheckedIn();

    /**
     * @param doubleReward claim double of it's reward
     */
    void checkIn(boolean doubleReward);

    boolean isCurrentRewardInstant();
}
