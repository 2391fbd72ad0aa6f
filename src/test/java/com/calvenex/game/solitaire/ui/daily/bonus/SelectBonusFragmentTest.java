/*
 * Runs the daily bonus fragment on the seventh and last day of a run and takes the doubled reward.
 * The doubled choice disables its button and opens a rewarded video dialog. Tapping that dialog
 * pays 140 coins and moves the view model to its result step. Before each test, three static
 * singletons are nulled by reflection so that objects bound to an earlier test's application are
 * not reused.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.calvenex.game.solitaire.model.Wallet;
import com.unistudio.solitaire.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class SelectBonusFragmentTest {

    @Before
    public void freshSingletons() throws Exception {
        // The singletons keep the application of the first test; each test starts on its own.
        for (String name : new String[]{Wallet.class.getName() + ".instance",
                "com.calvenex.game.solitaire.daily.reward.DailyBonusManagerImpl.instance",
                "android.arch.lifecycle.ViewModelProvider$AndroidViewModelFactory.sInstance"}) {
            // Each entry is class name, dot, field name, so the last dot splits them; the nested
            // factory class is written with $, so the dot search still lands on the field.
            int dot = name.lastIndexOf('.');
            Field f = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            f.setAccessible(true);
            // A static field takes null as its target object; nulling the value makes the next
            // getInstance or factory lookup create a fresh one.
            f.set(null, null);
        }
    }

    private Wallet wallet;
    private FragmentActivity host;
    private DailyBonusViewModel viewModel;

    /** Six days claimed in a row up to yesterday: today is the seventh, the last of scheme A. */
    private void showLastDayOfTheRun() {
        Context context = RuntimeEnvironment.getApplication();
        // The preferences are written before the wallet and fragment exist so that they read this
        // streak: progress 6 with yesterday as the last check-in makes today day seven.
        context.getSharedPreferences("daily-bonus", Context.MODE_PRIVATE).edit().putString("scheme", "A")
                .putString("last-check-in-data", LocalDate.now().minusDays(1).toString())
                .putInt("current-progress", 6).commit();
        wallet = Wallet.getInstance(context);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SelectBonusFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the view model from the host activity's store; its step is checked at the end.
        viewModel = ViewModelProviders.of(host).get(DailyBonusViewModel.class);
    }

    @Test
    public void doubleIsPaidAfterTheRewardedVideo() {
        showLastDayOfTheRun();
        int coins = wallet.getCoinsData().getValue();
        host.findViewById(R.id.vgPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The button stays disabled while the video is pending.
        assertFalse(host.findViewById(R.id.vgPositive).isEnabled());

        Dialog video = ShadowDialog.getLatestDialog();
        ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Two seconds of main-looper time lets the video dialog close and the reward be paid; 140
        // is the doubled reward for day seven.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(coins + 140, (int) wallet.getCoinsData().getValue());
        assertEquals(DailyBonusViewModel.Step.RESULT, viewModel.step.getValue());
    }
}
