package com.calvenex.game.solitaire.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MagicEffectTest {

    /** The magic move waits for the effect: its end must be reported, leaving the board as it was. */
    @Test
    public void reportsItsEndAndLeavesNoGlowBehind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View card = new View(activity);
        root.addView(card, new FrameLayout.LayoutParams(60, 90));
        final boolean[] ended = new boolean[1];

        Animator animator = MagicEffect.create(root, card);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ended[0] = true;
            }
        });
        animator.start();
        assertEquals(2, root.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(ended[0]);
        assertEquals(1, root.getChildCount());
        assertEquals(1f, card.getScaleX(), 0f);
    }
}
