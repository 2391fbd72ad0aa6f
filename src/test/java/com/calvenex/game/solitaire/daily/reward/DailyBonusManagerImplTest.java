/*
 * Checks the daily check-in run of DailyBonusManager. progress writes a state straight into the
 * "daily-bonus" preferences (scheme, last check-in date as ISO text, next index) and then asks the
 * manager for its state. Before each test both singletons' static "instance" fields are cleared by
 * reflection, so they are rebuilt on the current test's application context.
 */
package com.calvenex.game.solitaire.daily.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.calvenex.game.solitaire.game.SuperBonusManager;
import com.calvenex.game.solitaire.model.Wallet;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class DailyBonusManagerImplTest {
    private Context context;
    private Wallet wallet;

    @Before
    public void freshSingletons() throws Exception {
        // The singletons keep the context of the first test; each test starts on its own.
        for (Class<?> c : new Class<?>[]{Wallet.class, DailyBonusManagerImpl.class}) {
            // The field must keep the name "instance"; otherwise this throws NoSuchFieldException
            // and every test fails here.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        wallet = Wallet.getInstance(context);
    }

    /**
     * daysSinceCheckIn 1 means yesterday; 2 means a whole day was missed. The keys must match the
     * ones the manager reads.
     */
    private DailyBonusProgress progress(String scheme, int daysSinceCheckIn, int nextIndex) {
        context.getSharedPreferences("daily-bonus", Context.MODE_PRIVATE).edit()
                .putString("scheme", scheme)
                .putString("last-check-in-data", LocalDate.now().minusDays(daysSinceCheckIn).toString())
                .putInt("current-progress", nextIndex).commit();
        return DailyBonusManager.getInstance(context).getState();
    }

    @Test
    public void aMissedDayStartsTheRunAgain() {
        // The last check-in was two days ago, so next index 4 falls back to 0 and today is not yet
        // checked in.
        DailyBonusProgress progress = progress("A", 2, 4);
        assertEquals(0, progress.getCurrentIndex());
        assertFalse(progress.isCheckedIn());
    }

    @Test
    public void doubledItemsGoToTheWalletAndBoostsToTheBonusTimer() {
        int magic = wallet.getMagicData().getValue();
        // Scheme B at index 1, checked in with true, adds 2 to the magic count in the wallet.
        progress("B", 1, 1).checkIn(true);
        assertEquals(magic + 2, (int) wallet.getMagicData().getValue());

        // Scheme C at index 2, checked in with false, leaves a bonus reward of 20 in
        // SuperBonusManager.
        progress("C", 1, 2).checkIn(false);
        assertEquals(20, SuperBonusManager.getInstance().getBonusReward(false));
    }

    @Test
    public void theThirdRequestOfADayGetsNoProgress() {
        // Only a scheme is stored and no check-in date, then the state is asked for three times on
        // the same day: the first two calls give a state and the third gives null.
        DailyBonusManager manager = DailyBonusManager.getInstance(context);
        context.getSharedPreferences("daily-bonus", Context.MODE_PRIVATE).edit().putString("scheme", "D").commit();
        assertNotNull(manager.getState());
        assertNotNull(manager.getState());
        assertNull(manager.getState());
    }
}
