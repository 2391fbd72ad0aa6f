package org.cymetec.ui.effect;

import static org.junit.Assert.assertEquals;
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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RandomAnimationPickerTest {

    /**
     * The game goes on after the win animation only when it reports its end: each of the fourteen
     * animations, picked once per round, must call the listener's end exactly once.
     */
    @Test
    public void everyAnimationReportsItsEndOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        List<List<View>> groups = new ArrayList<>();
        for (int g = 0; g < 4; g++) {
            List<View> group = new ArrayList<>();
            for (int i = 0; i < 13; i++) {
                View card = new View(activity);
                root.addView(card, new FrameLayout.LayoutParams(60, 90));
                group.add(card);
            }
            groups.add(group);
        }
        final int[] ends = new int[1];
        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ends[0]++;
            }
        };

        for (int round = 1; round <= RandomAnimationPicker.AnimationType.values().length; round++) {
            RandomAnimationPicker.playRandom(groups, 60, 90, 480, 800, listener).start();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(round, ends[0]);
        }
    }
}
