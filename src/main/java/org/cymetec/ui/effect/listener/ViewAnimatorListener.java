package org.cymetec.ui.effect.listener;

import android.animation.Animator;
import android.view.View;

/**
 * An animator listener bound to the one view that the animator moves. Subclasses override only the
 * callbacks they need; the start callback makes sure the view shows while it moves.
 */
public abstract class ViewAnimatorListener implements Animator.AnimatorListener {

    /**
     * May be null; in that case the start callback changes nothing.
     */
    private final View view;

    public ViewAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
