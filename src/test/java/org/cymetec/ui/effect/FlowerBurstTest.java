/*
 * Plays a flower burst over a card view and counts the children of the activity's content frame
 * before and after the burst's animations run out.
 */
package org.cymetec.ui.effect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlowerBurstTest {

    /** A card reaching its foundation bursts its suit's flowers on four sides, which then clear away. */
    @Test
    public void burstsOnFourSidesAndLeavesNothingBehind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View card = new View(activity);
        root.addView(card, new FrameLayout.LayoutParams(60, 90));
        // The content frame's only child is root, and the burst adds its views here, beside root.
        ViewGroup content = activity.findViewById(android.R.id.content);

        FlowerBurst.playBurst(activity, card, 3, true);
        // Root plus four burst views: 1 + 4 = 5.
        assertEquals(1 + 4, content.getChildCount());
        // Three seconds of looper time is long enough for the burst views to be removed, leaving
        // only root.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, content.getChildCount());
    }
}
