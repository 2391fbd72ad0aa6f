package com.calvenex.game.solitaire.anim.interpolator;

import android.view.animation.Interpolator;

/**
 * Card flights start fast and settle softly on their pile: a cubic ease-out from 0 to 1.
 */
public class CardMoveInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        // At input 0.5 the rest is 0.5, so the output is 1 - 0.125 = 0.875: most of the way is
        // covered in the first half.
        float rest = 1f - input;
        return 1f - rest * rest * rest;
    }
}
