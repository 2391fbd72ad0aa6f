package com.calvenex.game.solitaire.anim;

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
public class ScoreEffectTest {

    /** The points rise half a card high from the card that earned them, wherever the card lies. */
    @Test
    public void pointsRiseFromTheirCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout board = new FrameLayout(activity);
        activity.setContentView(board);
        View card = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 150);
        params.leftMargin = 200;
        params.topMargin = 400;
        board.addView(card, params);
        shadowOf(Looper.getMainLooper()).idle();

        ScoreEffect.create(card, ScoreEffect.Points.TEN).start();
        ViewGroup root = (ViewGroup) card.getRootView();
        View label = root.getChildAt(root.getChildCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        int[] from = new int[2];
        card.getLocationInWindow(from);
        assertEquals(from[0] + 25, label.getX(), 0.5f);
        assertEquals(from[1] - 75, label.getY(), 0.5f);
    }
}
