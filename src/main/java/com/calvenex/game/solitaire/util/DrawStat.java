/*
 * Accumulates results for one draw mode and travels between components as a Parcelable. recordWin
 * folds one win into the counts, the extremes and the time total; DrawStat has no method that
 * records a loss, which appears when setGamesPlayed raises the played count above the wins. The
 * Parcel constructor and writeToParcel must keep the same field order and types, or every value
 * after a mismatch is read into the wrong field.
 */
package com.calvenex.game.solitaire.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Statistics of one draw mode: games played and won, win times in seconds, moves, wins without
 * undo and the highest score. Every game played counts, won or abandoned; losses are the games
 * played that were not won.
 */
public class DrawStat implements Parcelable {
    private int gamesPlayed;
    private int winCount;
    private int minWinTime;
    private int maxWinTime;
    private long totalWinTime;
    private int minMoves;
    private int maxMoves;
    private int winWithoutUndoCount;
    private int highestScore;

    public DrawStat() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; totalWinTime is the one long.
     */
    private DrawStat(Parcel in) {
        gamesPlayed = in.readInt();
        winCount = in.readInt();
        minWinTime = in.readInt();
        maxWinTime = in.readInt();
        totalWinTime = in.readLong();
        minMoves = in.readInt();
        maxMoves = in.readInt();
        winWithoutUndoCount = in.readInt();
        highestScore = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(gamesPlayed);
        out.writeInt(winCount);
        out.writeInt(minWinTime);
        out.writeInt(maxWinTime);
        out.writeLong(totalWinTime);
        out.writeInt(minMoves);
        out.writeInt(maxMoves);
        out.writeInt(winWithoutUndoCount);
        out.writeInt(highestScore);
    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<DrawStat> CREATOR = new Parcelable.Creator<DrawStat>() {
        public DrawStat createFromParcel(Parcel in) {
            return new DrawStat(in);
        }

        public DrawStat[] newArray(int size) {
            return new DrawStat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Counts a won game: one more game played and won, its time, score, moves and undos.
     */
    public void recordWin(int timeSeconds, int score, int moves, int undoCount) {
        // The first win seeds the minimums, since the zero they start at would otherwise stay the
        // minimum: wins of 120 s then 90 s give 120, then 90.
        minWinTime = winCount == 0 ? timeSeconds : Math.min(minWinTime, timeSeconds);
        maxWinTime = Math.max(maxWinTime, timeSeconds);
        minMoves = winCount == 0 ? moves : Math.min(minMoves, moves);
        maxMoves = Math.max(maxMoves, moves);
        // Summed in a long so that many wins cannot overflow the total that getAvgWinTime divides.
        totalWinTime += timeSeconds;
        highestScore = Math.max(highestScore, score);
        if (undoCount == 0) {
            winWithoutUndoCount++;
        }
        // The counters rise last because the minimum lines above test the count of earlier wins.
        winCount++;
        gamesPlayed++;
    }

    /**
     * Returns every counter to zero, so the next win seeds the minimums again.
     */
    public void reset() {
        gamesPlayed = winCount = minWinTime = maxWinTime = 0;
        minMoves = maxMoves = winWithoutUndoCount = highestScore = 0;
        totalWinTime = 0;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public void setGamesPlayed(int gamesPlayed) {
        this.gamesPlayed = gamesPlayed;
    }

    public int getWinCount() {
        return winCount;
    }

    /**
     * Games counted as played but not won: 10 played with 7 wins gives 3.
     */
    public int getLoseCount() {
        return gamesPlayed - winCount;
    }

    public int getMinWinTime() {
        return minWinTime;
    }

    public int getMaxWinTime() {
        return maxWinTime;
    }

    /**
     * Whole seconds, rounded down; 0 without wins.
     */
    public int getAvgWinTime() {
        // Integer division truncates: 390 s over 4 wins gives 97.
        return winCount == 0 ? 0 : (int) (totalWinTime / winCount);
    }

    public int getMinMoves() {
        return minMoves;
    }

    public int getMaxMoves() {
        return maxMoves;
    }

    public int getWinWithoutUndoCount() {
        return winWithoutUndoCount;
    }

    public int getHighestScore() {
        return highestScore;
    }
}
