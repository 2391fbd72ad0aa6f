/*
 * Builds DrawStat records directly, with wins recorded by recordWin and an unfinished deal added
 * by raising the games-played count, then checks the derived figures and the reset.
 */
package com.calvenex.game.solitaire.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawStatTest {

    /** The statistics screen's figures: wins, losses, times, moves, wins without undo, best score. */
    @Test
    public void winsAndAbandonedGamesGiveTheFigures() {
        DrawStat stat = new DrawStat();
        // The assertions show what the arguments are: the time, the score, the moves and the undo
        // count, where 0 undos counts as a win without undo.
        stat.recordWin(100, 500, 90, 0);
        stat.recordWin(41, 700, 120, 2);
        // Three games played with two wins leaves 3 − 2 = 1 loss.
        stat.setGamesPlayed(stat.getGamesPlayed() + 1); // an abandoned deal

        assertEquals(2, stat.getWinCount());
        assertEquals(1, stat.getLoseCount());
        assertEquals(41, stat.getMinWinTime());
        assertEquals(100, stat.getMaxWinTime());
        // (100 + 41) / 2 = 70.5, which integer division truncates to 70.
        assertEquals(70, stat.getAvgWinTime());
        assertEquals(90, stat.getMinMoves());
        assertEquals(120, stat.getMaxMoves());
        assertEquals(1, stat.getWinWithoutUndoCount());
        assertEquals(700, stat.getHighestScore());
    }

    /** Without wins the averages are 0, and reset clears everything. */
    @Test
    public void noWinsAndResetGiveZeros() {
        DrawStat stat = new DrawStat();
        // With no wins the average is 0 and no division by zero happens.
        assertEquals(0, stat.getAvgWinTime());
        stat.recordWin(30, 10, 5, 0);
        stat.reset();
        assertEquals(0, stat.getWinCount());
        assertEquals(0, stat.getLoseCount());
        assertEquals(0, stat.getMinWinTime());
        assertEquals(0, stat.getHighestScore());
    }
}
