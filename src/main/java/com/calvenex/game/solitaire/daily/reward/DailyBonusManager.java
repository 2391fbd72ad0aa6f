/*
 * Entry point for the daily bonus; getInstance delegates to the lazily created shared
 * DailyBonusManagerImpl.
 */
package com.calvenex.game.solitaire.daily.reward;

import android.content.Context;

public interface DailyBonusManager {

    DailyBonusProgress getState();

    String getScheme();

    static DailyBonusManager getInstance(Context context) {
        return DailyBonusManagerImpl.getInstance(context);
    }
}
