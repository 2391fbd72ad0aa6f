/*
 * Relays each of the four Animator callbacks, unchanged, to one wrapped listener. A subclass can
 * override a callback, run its own step and call super so that the wrapped listener still hears of
 * it.
 */
package com.calvenex.game.solitaire.util;

import android.animation.Animator;

/**
 * Passes every animator callback on to another listener; subclasses add their own steps and call
 * super.
 */
public class ForwardingAnimatorListener implements Animator.AnimatorListener {
    /**
     * Every callback calls this without a null check, so a null delegate fails at the first
     * callback.
     */
    private final Animator.AnimatorListener delegate;

    public ForwardingAnimatorListener(Animator.AnimatorListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        delegate.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        delegate.onAnimationEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        delegate.onAnimationCancel(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        delegate.onAnimationRepeat(animation);
    }
}
