/*
 * Builds one 500 ms AnimatorSet that plays a glow's growth and fade together with a single swell
 * of the card. The glow view is created up front but only added to the root when the set starts,
 * and it is removed when the set ends. The listener also puts the card's scale back to 1.
 */
package com.calvenex.game.solitaire.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The magic wand touches a card before it moves: a glow spreads and fades over the card while the
 * card swells once. The caller runs the move when this ends.
 */
public class MagicEffect {

    private static final long DURATION = 500;

    public static Animator create(final ViewGroup root, final View cardView) {
        final View glow = new View(cardView.getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.argb(0xB0, 0xB3, 0x88, 0xFF));
        glow.setBackground(shape);

        // The glow grows from 0.6 to 1.8 times its size while its alpha falls from 1 to 0.
        ObjectAnimator glowAnimator = ObjectAnimator.ofPropertyValuesHolder(glow,
                PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1.8f),
                PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1.8f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        // Three keyframes make the card swell to 1.15 and return to 1 within the same duration.
        ObjectAnimator cardAnimator = ObjectAnimator.ofPropertyValuesHolder(cardView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.15f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.15f, 1f));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(glowAnimator, cardAnimator);
        // The set's duration applies to both children.
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The glow is a square as wide as the card, centred vertically by dy: a card 100
                // wide and 140 high gets a 100 by 100 glow placed 20 below its top.
                AnimationUtil.addOverCard(root, glow, cardView, cardView.getWidth(), cardView.getWidth(),
                        0, (cardView.getHeight() - cardView.getWidth()) / 2f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(glow);
                // onAnimationEnd also runs after a cancel, so the card is never left swollen.
                cardView.setScaleX(1f);
                cardView.setScaleY(1f);
            }
        });
        return set;
    }
}
