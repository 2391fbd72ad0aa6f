package com.calvenex.game.solitaire.ui.game.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SettlementAnimDialogTest {

    /** After a win the settlement animation plays once and closes, so the victory dialog follows. */
    @Test
    public void playsTheSettlementAnimationAndClosesAtItsEnd() throws Exception {
        // Preload starts loading the composition on its own thread. The dialog later takes it from
        // the static pendingComposition.
        SettlementAnimDialog.preload(RuntimeEnvironment.getApplication());
        // Lottie loads on its own thread and times its frames by the real clock, so the test waits
        // in real time; on a slow run the first frame may already be the last one.
        for (int i = 0; i < 100 && !hasComposition(); i++) {
            // Waits at most 100 × 50 ms, which is about five seconds of real time.
            waitABit();
        }
        SettlementAnimDialog dialog = Robolectric.buildActivity(SettlementAnimDialog.class).setup().get();
        for (int i = 0; i < 100 && !dialog.isFinishing(); i++) {
            waitABit();
        }
        assertTrue(dialog.isFinishing());
        // Progress past 0.9 shows that the animation ran to near its end and was not closed early.
        assertTrue(dialog.animView.getProgress() > 0.9f);
    }

    private static void waitABit() throws InterruptedException {
        // The real sleep lets the loader thread and Lottie's real clock advance. The looper idle
        // then runs what they posted.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static boolean hasComposition() throws Exception {
        // Reads the private static field that preload fills, to know when loading has finished.
        Field field = SettlementAnimDialog.class.getDeclaredField("pendingComposition");
        field.setAccessible(true);
        return ((AtomicReference<?>) field.get(null)).get() != null;
    }
}
