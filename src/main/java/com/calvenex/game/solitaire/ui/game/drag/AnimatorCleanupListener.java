/*
 * Finishes an animation by folding each view's translation into its layout. When the animator
 * ends, every view in the held collection is laid out at its current on-screen position, and its
 * translation is reset to zero. The finished flag is cleared on start and set on the first end, so
 * the relayout runs once per start even if end is reported more than once.
 */
package com.calvenex.game.solitaire.ui.game.drag;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Moves the animated views to their final position and resets their translation on end.
 */
public class AnimatorCleanupListener implements Animator.AnimatorListener {

    /**
     * False after onAnimationStart; the first onAnimationEnd sets it, and later end callbacks are
     * ignored until the next start.
     */
    private boolean finished;
    private Collection<View> views;

    public AnimatorCleanupListener(ArrayList<View> alternative_views) {
        this.views = alternative_views;
    }

    public AnimatorCleanupListener(View dragView) {
        this.views = Collections.singletonList(dragView);
    }

    public void setViews(Collection<View> views) {
        this.views = views;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        finished = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!finished) {
            finished = true;
            if (views != null) {
                for (View v : views) {
                    // getX and getY include translation, so reading them before zeroing
                    // translation captures where the view is drawn; e.g. left 100 plus
                    // translationX 40 gives a layout left of 140.
                    int theX = (int) v.getX();
                    int theY = (int) v.getY();
                    v.setTranslationX(0);
                    v.setTranslationY(0);
                    v.layout(theX, theY, theX + v.getWidth(), theY + v.getHeight());
                    v.clearAnimation();
                }
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
