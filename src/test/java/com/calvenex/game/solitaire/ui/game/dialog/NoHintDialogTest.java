/*
 * Checks that the no-hint dialog counts every showing through EventCounter and shows its guide
 * only on the first. The second dialog is built after the choreographer is paused, so its red-dot
 * pulse moves only as the test advances the clock. That lets the test see the dot scale change,
 * then stay fixed once the activity is destroyed.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;

import com.calvenex.game.solitaire.event.EventCounter;
import com.calvenex.game.solitaire.ui.game.CalvenexActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Events counted (job 18): the no-hint dialog counts each showing, and only the first is the guide;
 * later ones pulse the red dot while today's challenge is not played, until the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
public class NoHintDialogTest {

    @Test
    public void eachShowingIsCountedAndOnlyTheFirstIsTheGuide() {
        NoHintDialog first = Robolectric.buildActivity(NoHintDialog.class).setup().get();
        assertEquals(1, EventCounter.getCount("show_no_hint_dialog"));
        assertEquals(View.VISIBLE, first.ivGuidance.getVisibility());
        assertFalse(first.vgRandomDeal.isEnabled());

        ShadowChoreographer.setPaused(true);
        ActivityController<NoHintDialog> shown = Robolectric.buildActivity(NoHintDialog.class).setup();
        NoHintDialog second = shown.get();
        assertEquals(2, EventCounter.getCount("show_no_hint_dialog"));
        assertEquals(View.GONE, second.ivGuidance.getVisibility());
        assertTrue(second.vgRandomDeal.isEnabled());

        View dot = second.mIvRedPoint;
        CalvenexActivityTest.idle(200);
        // After 200 ms of frames the pulse has moved the dot away from its resting scale of 1.
        assertNotEquals(1f, dot.getScaleX(), 0f);
        shown.pause().stop().destroy();
        // The scale read right after destroy must still be the same 300 ms later, which shows the
        // pulse stopped when the dialog closed.
        float scale = dot.getScaleX();
        CalvenexActivityTest.idle(300);
        assertEquals(scale, dot.getScaleX(), 0f);
    }
}
