package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;

import com.calvenex.game.solitaire.event.EventCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Events counted (job 18): the no-hint dialog counts each showing, and only the first is the guide. */
@RunWith(RobolectricTestRunner.class)
public class NoHintDialogTest {

    @Test
    public void eachShowingIsCountedAndOnlyTheFirstIsTheGuide() {
        NoHintDialog first = Robolectric.buildActivity(NoHintDialog.class).setup().get();
        assertEquals(1, EventCounter.getCount("show_no_hint_dialog"));
        assertEquals(View.VISIBLE, first.ivGuidance.getVisibility());
        assertFalse(first.vgRandomDeal.isEnabled());

        NoHintDialog second = Robolectric.buildActivity(NoHintDialog.class).setup().get();
        assertEquals(2, EventCounter.getCount("show_no_hint_dialog"));
        assertEquals(View.GONE, second.ivGuidance.getVisibility());
        assertTrue(second.vgRandomDeal.isEnabled());
    }
}
