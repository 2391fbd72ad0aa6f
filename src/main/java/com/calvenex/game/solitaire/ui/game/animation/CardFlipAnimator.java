/*
 * Builds a flip for a card view in two sequential halves: its horizontal scale shrinks from 1 to
 * 0, then grows back to 1. Each half lasts 100 ms. The displayed face switches at the midpoint,
 * when the view has no width, so the change is hidden.
 */
package com.calvenex.game.solitaire.ui.game.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.calvenex.game.solitaire.view.CardView;

public class CardFlipAnimator {

  /**
   * Shared by both halves and by every flip; AccelerateInterpolator keeps no per-animation state.
   */
  private static final Interpolator interpolator = new AccelerateInterpolator();

  public static Animator createFlipAnimator(final CardView cardView,
      final boolean faceUp) {
    AnimatorSet animatorSet = new AnimatorSet();

    ValueAnimator startAnimator = ObjectAnimator.ofFloat(cardView, "scaleX",
        1.0f, 0.0f);
    startAnimator.setInterpolator(interpolator);
    startAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        // Shows the old face during the first half, whatever the view showed before.
        cardView.setFaceUp(!faceUp);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        cardView.setFaceUp(faceUp);
      }
    });

    // This half runs only after the first one ends, so the face set there is the one that grows
    // back into view.
    ValueAnimator endAnimator = ObjectAnimator.ofFloat(cardView, "scaleX", 0.0f,
        1.0f);
    endAnimator.setInterpolator(interpolator);
    endAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        cardView.setFaceUp(null);
      }
    });
    animatorSet.playSequentially(startAnimator, endAnimator);
    animatorSet.setDuration(100);
    return animatorSet;
  }
}
