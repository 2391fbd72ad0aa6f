/*
 * Creates a yellow, shadowed "+N" label and an 800 ms animator that lifts it by half the card's
 * height while fading it out. The label joins the card's root view only when the animator starts,
 * and it leaves on end.
 */
package com.calvenex.game.solitaire.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The points a move earns ("+10", "+5") rise from the card and fade away.
 */
public class ScoreEffect {

    private static final long DURATION = 800;

    public enum Points {
        FIVE(5),
        TEN(10);

        final int value;

        Points(int value) {
            this.value = value;
        }
    }

    /** The label is laid over the card's window when the animator starts and removed at its end. */
    public static Animator create(final View cardView, Points points) {
        // addOverCard gives the label FrameLayout.LayoutParams, so the card's root view must be a
        // FrameLayout.
        final ViewGroup root = (ViewGroup) cardView.getRootView();
        final TextView label = new TextView(cardView.getContext());
        label.setText("+" + points.value);
        label.setTextColor(Color.rgb(0xFF, 0xD6, 0x00));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        label.setShadowLayer(3, 1, 1, Color.BLACK);

        // For a card 140 high, translationY runs from 0 to -70 while alpha goes from 1 to 0.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(label,
                PropertyValuesHolder.ofFloat("translationY", 0, -cardView.getHeight() / 2f),
                PropertyValuesHolder.ofFloat("alpha", 1, 0));
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The label is sized to its text and placed a quarter of the card's width right of
                // the card's left edge, level with its top.
                AnimationUtil.addOverCard(root, label, cardView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, cardView.getWidth() / 4f, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when the animator is cancelled, so the label does not stay on
                // screen.
                root.removeView(label);
            }
        });
        return animator;
    }
}
