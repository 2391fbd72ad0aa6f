/*
 * Checks the rate bonus dialog's two-step button and that its coin reward is paid only once.
 * Before each test the RateManager and Wallet singletons are nulled, so the wallet starts at its
 * new-wallet balance of 100. Button presses go through RtDialogTest.clickPositive, which idles the
 * looper around each click.
 */
package com.calvenex.game.solitaire.ui.rt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calvenex.game.solitaire.model.Wallet;
import com.unistudio.solitaire.R;

import org.cymetec.ui.effect.rate.RateManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RtBounsDialogTest {

    @Before
    public void freshState() {
        ReflectionHelpers.setStaticField(RateManager.class, "instance", null);
        ReflectionHelpers.setStaticField(Wallet.class, "instance", null);
    }

    /** First press: the store page; second press: 50 coins, once, and the dialog closes after the flight. */
    @Test
    public void bonusPaysItsCoinsOnce() {
        Wallet wallet = Wallet.getInstance(RuntimeEnvironment.getApplication());
        ActivityController<RtBounsDialog> controller = Robolectric.buildActivity(RtBounsDialog.class,
                new Intent(RuntimeEnvironment.getApplication(), RtBounsDialog.class)).setup();
        RtBounsDialog dialog = controller.get();

        Intent store = RtDialogTest.clickPositive(dialog);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The first press only opens the store page and pays nothing yet.
        assertEquals(100, (int) wallet.getCoinsData().getValue());

        RtDialogTest.clickPositive(dialog);
        assertEquals(150, (int) wallet.getCoinsData().getValue());
        // After paying, the positive button is disabled, so a further press cannot pay again; 100
        // + 50 = 150 stays the total.
        assertFalse(dialog.findViewById(R.id.vgPositive).isEnabled());

        // Recreated after paying (e.g. rotated during the flight), it closes without paying again.
        controller.recreate();
        // The local dialog still refers to the first activity, which finishes once its flight ends
        // within the five idled seconds.
        assertTrue(controller.get().isFinishing());
        assertEquals(150, (int) wallet.getCoinsData().getValue());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(dialog.isFinishing());
    }
}
