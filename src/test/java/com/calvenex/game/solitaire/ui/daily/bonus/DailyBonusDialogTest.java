package com.calvenex.game.solitaire.ui.daily.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.unistudio.solitaire.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.threeten.bp.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class DailyBonusDialogTest {

    /** The daily bonus the game screen opens at its start, or null when it opens none. */
    private static Intent bonusOpenedByTheGame() {
        ShadowActivity game = shadowOf(Robolectric.buildActivity(CalvenexActivity.class).setup().get());
        // Reads every intent the game started, since the bonus need not be the first one.
        for (Intent started = game.getNextStartedActivity(); started != null; started = game.getNextStartedActivity()) {
            if (started.getComponent().getClassName().equals(DailyBonusDialog.class.getName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void theGameOpensTodaysBonusAndTheClaimIsPaidOnce() {
        // Two days claimed in a row up to yesterday: today is the third day of scheme A, 15 coins.
        Context context = RuntimeEnvironment.getApplication();
        // The keys and the ISO date text must match what the bonus code reads; progress 2 with
        // yesterday's date makes today day three.
        context.getSharedPreferences("daily-bonus", Context.MODE_PRIVATE).edit().putString("scheme", "A")
                .putString("last-check-in-data", LocalDate.now().minusDays(1).toString())
                .putInt("current-progress", 2).commit();
        Wallet wallet = Wallet.getInstance(context);
        // The balance is taken before the claim, so the checks see only this claim's coins.
        int coins = wallet.getCoinsData().getValue();

        // The dialog is built from the intent the game started, so it gets whatever extras the
        // game set.
        DailyBonusDialog dialog = Robolectric.buildActivity(DailyBonusDialog.class, bonusOpenedByTheGame()).setup().get();
        dialog.findViewById(R.id.vgClaim).performClick();
        // Runs the work the click posted before the next view is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // A rewarded video is loaded, so the doubling offer is shown; the user takes the plain reward.
        dialog.findViewById(R.id.vgNegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(coins + 15, (int) wallet.getCoinsData().getValue());
        assertEquals("+15", ((TextView) dialog.findViewById(R.id.tvReward)).getText().toString());
        dialog.findViewById(R.id.vgRewardDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
        // Checked again after closing: the result screen must not pay a second time.
        assertEquals(coins + 15, (int) wallet.getCoinsData().getValue());

        // Taken today: opened by the game screen again, it closes at once.
        assertTrue(Robolectric.buildActivity(DailyBonusDialog.class, bonusOpenedByTheGame()).setup().get().isFinishing());
    }
}
