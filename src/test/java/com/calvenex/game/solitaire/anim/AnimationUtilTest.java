package com.calvenex.game.solitaire.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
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
public class AnimationUtilTest {

    /** A dialog's counter comes in from off screen to its own place and leaves off screen again. */
    @Test
    public void slidesInToItsPlaceAndOutOffTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View counter = new View(activity);
        root.addView(counter, new FrameLayout.LayoutParams(100, 40));
        counter.layout(200, 0, 300, 40);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        Animator enter = AnimationUtil.createSlideAnimator(counter, AnimationUtil.Direction.RIGHT);
        enter.start();
        assertTrue(counter.getX() >= screenWidth);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, counter.getTranslationX(), 0f);

        AnimationUtil.exitAnimator(counter, AnimationUtil.Direction.LEFT).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(counter.getX() + counter.getWidth() <= 0);
    }
}
