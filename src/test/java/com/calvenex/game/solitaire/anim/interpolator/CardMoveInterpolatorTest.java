package com.calvenex.game.solitaire.anim.interpolator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardMoveInterpolatorTest {

    /** A moved card starts on its old spot, lands exactly on its pile and never runs back. */
    @Test
    public void startsAtZeroEndsAtOneAndOnlyGoesForward() {
        CardMoveInterpolator interpolator = new CardMoveInterpolator();
        assertEquals(0f, interpolator.getInterpolation(0f), 0f);
        assertEquals(1f, interpolator.getInterpolation(1f), 0f);
        float last = 0f;
        for (int i = 1; i <= 100; i++) {
            float value = interpolator.getInterpolation(i / 100f);
            assertTrue(value >= last && value <= 1f);
            last = value;
        }
    }
}
