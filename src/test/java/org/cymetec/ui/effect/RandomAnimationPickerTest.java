package org.cymetec.ui.effect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;


import org.cymetec.ui.effect.animation.WavePathAnimator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RandomAnimationPickerTest {

    /**
     * The game goes on after the win animation only when it reports its end: each of the fourteen
     * animations, picked once per round, must call the listener's end exactly once.
     */
    @Test
    public void everyAnimationReportsItsEndOnce() {
        List<List<View>> groups = dealtCards();
        // A one-element array, because the anonymous listener cannot reassign a captured local.
        final int[] ends = new int[1];
        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ends[0]++;
            }
        };

        // One round per animation type, and each round must raise the count by exactly one, so a
        // missing or repeated end fails in that round.
        for (int round = 1; round <= RandomAnimationPicker.AnimationType.values().length; round++) {
            RandomAnimationPicker.playRandom(groups, 60, 90, 480, 800, listener).start();
            // Ten seconds of main-looper time must cover a whole animation, or its end is not
            // counted yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(round, ends[0]);
        }
    }

    /**
     * The orbit runs six lists of eight cards round a closed path; halfway through, the sixth
     * list is more than a lap ahead and must still be spread along the path, not piled at its end.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orbitKeepsTheSixthListSpreadAlongThePath() {
        List<List<View>> groups = dealtCards();
        // While paused, the choreographer runs frame callbacks only when the clock is advanced, so
        // frame times are fixed.
        ShadowChoreographer.setPaused(true);
        new WavePathAnimator().createAnimation(groups, 60, 90, 480, 800, new AnimatorListenerAdapter() {
        }).start();
        // Frames follow the clock, one at the end of each step; the path is measured natively.
        for (int step = 0; step < 14; step++) {
            // Fourteen steps of 100 ms put the clock 1.4 s past the start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        Set<String> places = new HashSet<>();
        for (int i = 0; i < 8; i++) {
            // For i from 0 to 7 this takes card i of groups 3, 0, 1, 2, 3, 0, 1, 2 in turn.
            View card = groups.get((i + 3) % 4).get(i);
            places.add(card.getTranslationX() + "," + card.getTranslationY());
        }
        // Eight different translations, so no two of these cards sit on one point.
        assertEquals(8, places.size());
    }

    /** Four suits of thirteen cards laid out in one window. */
    private static List<List<View>> dealtCards() {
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
        return groups;
    }
}
