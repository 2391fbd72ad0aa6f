/*
 * Spawns particles in two activities one after the other and checks that the particle view added
 * to the later layout is built with that activity's context, not the first one's.
 */
package com.calvenex.game.solitaire.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticleViewTest {

    /** The particles of a later win screen belong to that screen, not to one closed before it. */
    @Test
    public void particlesOfALaterScreenUseItsContext() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout firstLayout = new FrameLayout(first);
        first.setContentView(firstLayout);
        ParticleView.ParticleSpawner.spawn(firstLayout, 100, 100, 50, 90, false, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After 500 ms of looper time the first layout has no children left, so the earlier
        // particles have been removed before the first activity finishes.
        assertEquals(0, firstLayout.getChildCount());
        first.finish();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout secondLayout = new FrameLayout(second);
        second.setContentView(secondLayout);
        ParticleView.ParticleSpawner.spawn(secondLayout, 100, 100, 50, 90, false, 100);
        // The particle view is the layout's first child right after spawn, before any idle.
        assertSame(second, secondLayout.getChildAt(0).getContext());
    }
}
