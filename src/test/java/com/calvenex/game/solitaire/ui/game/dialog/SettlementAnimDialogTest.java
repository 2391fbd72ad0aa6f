package com.calvenex.game.solitaire.ui.game.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettlementAnimDialogTest {

    /** After a win the settlement animation plays once and closes, so the victory dialog follows. */
    @Test
    public void playsTheSettlementAnimationAndClosesAtItsEnd() throws Exception {
        SettlementAnimDialog.preload(org.robolectric.RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && !hasComposition(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(hasComposition());

        ActivityController<SettlementAnimDialog> controller =
                Robolectric.buildActivity(SettlementAnimDialog.class).setup();
        SettlementAnimDialog dialog = controller.get();
        assertFalse(dialog.isFinishing());

        // Lottie times its frames by the real clock, so the test waits in real time as well.
        for (int i = 0; i < 100 && !dialog.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(dialog.isFinishing());
    }

    private static boolean hasComposition() throws Exception {
        java.lang.reflect.Field field = SettlementAnimDialog.class.getDeclaredField("pendingComposition");
        field.setAccessible(true);
        return ((java.util.concurrent.atomic.AtomicReference<?>) field.get(null)).get() != null;
    }
}
