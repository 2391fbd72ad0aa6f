package com.calvenex.game.solitaire.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Flies a view (a coin or a magic wand) on a curve from one window point to another, setting its
 * x and y; the caller places the view, sets duration, delay and interpolator.
 */
public class CoinArcAnimations {

    public enum ArcType {
        /** Bends out towards the corner (toX, fromY): sideways first, then up or down. */
        CONVEX
    }

    public static Animator createArcAnimator(final View view, final float fromX, final float fromY,
                                             final float toX, final float toY, ArcType type) {
        // The control point; the path is a quadratic Bézier from the start to the end, bent
        // towards it.
        final float controlX = toX;
        final float controlY = fromY;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1f - t;
                // At t 0.5 the point is a quarter start, half control, a quarter end: from (0, 0)
                // to (100, 200) it passes (75, 50).
                view.setX(u * u * fromX + 2 * u * t * controlX + t * t * toX);
                view.setY(u * u * fromY + 2 * u * t * controlY + t * t * toY);
            }
        });
        return animator;
    }
}
