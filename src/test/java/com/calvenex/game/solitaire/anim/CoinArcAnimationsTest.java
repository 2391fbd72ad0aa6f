package com.calvenex.game.solitaire.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CoinArcAnimationsTest {

    /** A flying coin leaves from its start, bends off the straight line and lands on the counter. */
    @Test
    public void coinFliesOnACurveAndLandsOnTheTarget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View coin = new View(activity);
        ValueAnimator animator = (ValueAnimator) CoinArcAnimations.createArcAnimator(coin, 100, 500, 400, 50,
                CoinArcAnimations.ArcType.CONVEX);
        animator.setDuration(750);

        animator.setCurrentFraction(0.5f);
        // Halfway along the straight line would be (250, 275); the arc passes to its side.
        assertTrue(coin.getX() > 250 && coin.getY() > 275);
        animator.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(400f, coin.getX(), 0.01f);
        assertEquals(50f, coin.getY(), 0.01f);
    }
}
