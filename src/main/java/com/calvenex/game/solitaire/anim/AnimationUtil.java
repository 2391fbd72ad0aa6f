package com.calvenex.game.solitaire.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Slides a view (a coin or magic counter of a dialog) in from one side of the screen or out to it,
 * and lays the game's effects over a card.
 */
public class AnimationUtil {

    /**
     * Slides last 300 ms each way.
     */
    private static final long DURATION = 300;

    /** The side of the screen that the view comes from or goes to. */
    public enum Direction {
        LEFT,
        RIGHT
    }

    /** The view comes in from off screen on the given side to its own place. */
    public static Animator createSlideAnimator(View view, Direction direction) {
        // 1 is fully off screen and 0 the view's own place; decelerating, so the view slows to a
        // stop.
        Animator animator = translate(view, direction, 1f, 0f);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /** The view leaves its place for off screen on the given side. */
    public static Animator exitAnimator(View view, Direction direction) {
        // Accelerating, so the view leaves its place slowly and speeds off the screen.
        Animator animator = translate(view, direction, 0f, 1f);
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }

    /**
     * Runs the view's translation between the two parts of the way off screen. The way is measured
     * on every frame, so an animator made before the layout still takes the view all the way out.
     */
    private static Animator translate(final View view, final Direction direction, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Right: the screen past the view's left edge, e.g. 1080 px wide with left 200
                // gives 880. Left: minus its right edge. Both count from the parent's left, so
                // they reach the screen's edge only when the parent starts there.
                float distance = direction == Direction.RIGHT
                        ? view.getResources().getDisplayMetrics().widthPixels - view.getLeft()
                        : -view.getRight();
                view.setTranslationX(distance * (float) animation.getAnimatedValue());
            }
        });
        return animator;
    }

    /**
     * Adds the effect to the window's root (a FrameLayout) over the card's place, moved by dx and
     * dy. The place is a margin, so the effect's own translation stays free to animate.
     */
    static void addOverCard(ViewGroup root, View effect, View cardView, int width, int height, float dx, float dy) {
        int[] card = new int[2];
        int[] window = new int[2];
        cardView.getLocationInWindow(card);
        root.getLocationInWindow(window);
        // TOP|LEFT gravity makes the margins count from the root's top left corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
        // Card position less root position is the card's offset in root; e.g. card at 340, root at
        // 0 and dx 25 give 365.
        params.leftMargin = Math.round(card[0] - window[0] + dx);
        params.topMargin = Math.round(card[1] - window[1] + dy);
        root.addView(effect, params);
    }
}
