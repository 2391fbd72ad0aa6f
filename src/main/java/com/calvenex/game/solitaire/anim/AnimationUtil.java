package com.calvenex.game.solitaire.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Slides a view (a coin or magic counter of a dialog) in from one side of the screen or out to it.
 */
public class AnimationUtil {

    private static final long DURATION = 300;

    /** The side of the screen that the view comes from or goes to. */
    public enum Direction {
        LEFT,
        RIGHT
    }

    /** The view comes in from off screen on the given side to its own place. */
    public static Animator createSlideAnimator(View view, Direction direction) {
        Animator animator = translate(view, direction, 1f, 0f);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    public static Animator slide(View view, Direction direction) {
        return createSlideAnimator(view, direction);
    }

    public static Animator createAnimator(View view, Direction direction) {
        return createSlideAnimator(view, direction);
    }

    /** The view leaves its place for off screen on the given side. */
    public static Animator exitAnimator(View view, Direction direction) {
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
                float distance = direction == Direction.RIGHT
                        ? view.getResources().getDisplayMetrics().widthPixels - view.getLeft()
                        : -view.getRight();
                view.setTranslationX(distance * (float) animation.getAnimatedValue());
            }
        });
        return animator;
    }
}
