package com.calvenex.game.solitaire.ui.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen shown as a dialog over the game: an activity with DialogTheme, started with an Intent.
 * Its body (the view with id "dialog", else the whole content) plays an enter animation when the
 * dialog opens, and finish() plays the exit animation before the activity closes. Subclasses
 * return null from createEnterAnimator or createExitAnimator to skip either.
 */
public class BaseDialog extends BaseActivity {
    /** The dialog body that the enter and exit animations move; bound by BaseDialog_ViewBinding. */
    View dialogView;

    private boolean entered;
    private boolean exiting;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs the enter animation at most once, and not at all when the activity is already
        // finishing or has no content.
        if (entered || isFinishing() || getContentView() == null) {
            return;
        }
        entered = true;
        Animator animator = createEnterAnimator();
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * Pops the dialog body in: it grows from 80% and fades in within 250 ms.
     */
    protected Animator createEnterAnimator() {
        View view = getContentView();
        if (view == null) {
            return null;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
        set.setDuration(250);
        return set;
    }

    /**
     * Fades the dialog body out within 150 ms.
     */
    protected Animator createExitAnimator() {
        View view = getContentView();
        if (view == null) {
            return null;
        }
        // Starts from the current alpha, so closing during the enter animation fades from where
        // the body is instead of jumping to fully opaque.
        return ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f).setDuration(150);
    }

    /**
     * Closes the dialog after its exit animation; a second call while it plays is ignored.
     */
    @Override
    public void finish() {
        if (exiting) {
            return;
        }
        exiting = true;
        // With no enter animation played, or once destroyed, the dialog closes at once.
        Animator animator = entered && !isDestroyed() ? createExitAnimator() : null;
        if (animator == null) {
            closeNow();
            return;
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator also calls onAnimationEnd after a cancel, so the activity still closes
                // if the exit animation is cancelled.
                closeNow();
            }
        });
        animator.start();
    }

    private void closeNow() {
        super.finish();
        // Turns off the window transition, since the view animation has already played.
        overridePendingTransition(0, 0);
    }

    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Prefers the bound "dialog" view, else the content frame's first child; null before any
     * content is set.
     */
    private View getContentView() {
        if (dialogView != null) {
            return dialogView;
        }
        ViewGroup content = findViewById(android.R.id.content);
        return content == null || content.getChildCount() == 0 ? null : content.getChildAt(0);
    }
}
