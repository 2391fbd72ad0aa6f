package com.calvenex.game.solitaire.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatUtilTest {

    /** The game clock shows minutes:seconds, each part at least two digits. */
    @Test
    public void splitsSecondsIntoTwoDigitParts() {
        assertEquals("02", TimeFormatUtil.formatMinutes(125));
        assertEquals("05", TimeFormatUtil.formatSeconds(125));
        assertEquals("00", TimeFormatUtil.formatMinutes(59));
        assertEquals("61", TimeFormatUtil.formatMinutes(3660));
        assertEquals("00", TimeFormatUtil.formatSeconds(3660));
    }
}
