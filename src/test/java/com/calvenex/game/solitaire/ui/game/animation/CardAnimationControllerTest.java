/*
 * Builds a 480 × 800 layout with a render view and 52 card views, then runs the win animation
 * controller once for each of its fifteen effect types. The effect is picked from RandomUtil's
 * shared random, so seedFor finds a seed whose first nextInt(15) gives the wanted type, and that
 * seed is set before each playAnimation. Each run checks that the cards hide at the start, that
 * the render view draws once midway, and that the cards show again when the set ends.
 */
package com.calvenex.game.solitaire.ui.game.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.view.CardView;
import com.dev.svganimation.toolkit.RenderView;
import com.dev.svganimation.util.RandomUtil;
import com.unistudio.solitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class CardAnimationControllerTest {

    /**
     * Each of the fifteen win effects (seven raw paths, the car track, three shapes, four effects)
     * hides the cards, draws them on the render view and gives them back at its end.
     */
    @Test
    public void everyEffectRunsToItsEndAndShowsTheCardsAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        RenderView renderView = new RenderView(activity);
        // A fixed 480 × 800 size gives the effects a known area, the same one the root is measured
        // to below.
        root.addView(renderView, new FrameLayout.LayoutParams(480, 800));
        List<CardView> cards = new ArrayList<>();
        for (int suit = 0; suit < 4; suit++) {
            for (int rank = 1; rank <= 13; rank++) {
                CardView card = new CardView(new Card(rank, suit), 0, 0, 60, 90, activity, null);
                root.addView(card);
                cards.add(card);
            }
        }
        activity.setContentView(root);
        // Measured and laid out by hand, so the views have sizes without a layout pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // The controller is built from the R.raw.animations resource, and isInitialized must hold
        // before any effect plays.
        CardAnimationController controller = new CardAnimationController(activity, renderView, R.raw.animations);
        assertTrue(controller.isInitialized());
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

        for (int type = 0; type < 15; type++) {
            RandomUtil.random.setSeed(seedFor(type));
            AnimatorSet animator = controller.playAnimation(activity, cards);
            // Drawn once halfway, when the cards are out on their paths.
            final boolean[] drawn = new boolean[1];
            // A listener goes on every child animator, so the draw happens on whichever child
            // first reaches 0.5, and the flag keeps it to one draw. The cast assumes each child is
            // a ValueAnimator.
            for (Animator child : animator.getChildAnimations()) {
                ((ValueAnimator) child).addUpdateListener(animation -> {
                    if (!drawn[0] && animation.getAnimatedFraction() >= 0.5f) {
                        drawn[0] = true;
                        renderView.draw(canvas);
                    }
                });
            }
            animator.start();
            // Card 0 and card 51 are the first and last of the list, checked at the start and at
            // the end.
            assertEquals("type " + type, View.INVISIBLE, cards.get(0).getVisibility());
            // Five seconds of looper time, by which each effect must have ended.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue("type " + type, drawn[0] && !animator.isRunning());
            assertEquals("type " + type, View.VISIBLE, cards.get(51).getVisibility());
        }
    }

    /** A seed whose first nextInt(15) is the wanted effect type. */
    private static long seedFor(int type) {
        long seed = 0;
        // new Random(seed) gives the same sequence for a given seed, so counting up from 0 returns
        // the smallest seed whose first nextInt(15) is the type.
        while (new Random(seed).nextInt(15) != type) {
            seed++;
        }
        return seed;
    }
}
