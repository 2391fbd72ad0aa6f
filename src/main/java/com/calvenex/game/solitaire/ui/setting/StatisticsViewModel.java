/*
 * Turns the stored per-mode game statistics into display strings for the statistics dialog. The
 * constructor reads the GameStat singleton and publishes, through LiveData, one StatisticsSummary
 * for single-draw games and one for triple-draw games. resetStats clears and saves the stats, then
 * republishes both summaries from the cleared data, so observers redraw without reloading.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.util.DrawStat;
import com.calvenex.game.solitaire.util.TimeFormatUtil;

public class StatisticsViewModel extends AndroidViewModel {
    /**
     * Set through setValue on the main thread, at construction and after each reset.
     */
    public final MutableLiveData<StatisticsSummary> oneDrawStats = new MutableLiveData<StatisticsSummary>();
    public final MutableLiveData<StatisticsSummary> threeDrawStats = new MutableLiveData<StatisticsSummary>();
    private final GameStat gameStat;

    public StatisticsViewModel(Application application) {
        super(application);
        gameStat = GameStat.getInstance(getApplication());
        loadStats();
    }

    private void loadStats() {
        oneDrawStats.setValue(toSummary(gameStat.getSingleDrawStat()));
        threeDrawStats.setValue(toSummary(gameStat.getTripleDrawStat()));
    }
    
    private StatisticsSummary toSummary(DrawStat drawStat) {
        // Rounded win percentage of games played. For example, 3 wins and 1 loss give 300 / 4 =
        // 75, and 2 wins with 1 loss give 66.67, which rounds to 67. With no games the division is
        // 0 / 0 = NaN, and Math.round returns 0.
        int winRatio = Math.round(drawStat.getWinCount() * 100f / (drawStat.getWinCount() + drawStat.getLoseCount()));
        
        // The win text joins the count and the percentage, for example "3(75%)", where %% prints a
        // literal percent sign. TimeFormatUtil splits each time into minutes and seconds, which
        // are joined with a colon.
        return new StatisticsSummary(
                String.format("%s(%s%%)", drawStat.getWinCount(), winRatio),
                String.valueOf(drawStat.getLoseCount()),
                String.format("%s:%s", TimeFormatUtil.formatMinutes(drawStat.getMinWinTime()), TimeFormatUtil.formatSeconds(drawStat.getMinWinTime())),
                String.format("%s:%s", TimeFormatUtil.formatMinutes(drawStat.getMaxWinTime()), TimeFormatUtil.formatSeconds(drawStat.getMaxWinTime())),
                String.format("%s:%s", TimeFormatUtil.formatMinutes(drawStat.getAvgWinTime()), TimeFormatUtil.formatSeconds(drawStat.getAvgWinTime())),
                String.valueOf(drawStat.getMinMoves()),
                String.valueOf(drawStat.getMaxMoves()),
                String.valueOf(drawStat.getWinWithoutUndoCount()),
                String.valueOf(drawStat.getHighestScore()));
    }
    
    public void resetStats() {
        // Reset, save and reload must run in this order: saving first would persist the old
        // values, and reloading before the reset would republish them.
        gameStat.reset();
        gameStat.save(getApplication());
        loadStats();
    }
    
    /**
     * An immutable value holder: all fields are final and the constructor is private, so only the
     * enclosing view model creates instances.
     */
    public static class StatisticsSummary {
        private final String win;
        private final String lose;
        private final String minWinTime;
        private final String maxWinTime;
        private final String avgWinTime;
        private final String minMove;
        private final String maxMove;
        private final String winWithoutUndo;
        private final String highestScore;

        private StatisticsSummary(String win, String lose, String minWinTime,
                String maxWinTime, String avgWinTime, String minMove,
                String maxMove, String winWithoutUndo, String highestScore) {
            this.win = win;
            this.lose = lose;
            this.minWinTime = minWinTime;
            this.maxWinTime = maxWinTime;
            this.avgWinTime = avgWinTime;
            this.minMove = minMove;
            this.maxMove = maxMove;
            this.winWithoutUndo = winWithoutUndo;
            this.highestScore = highestScore;
        }

        public String getWin() {
            return win;
        }

        public String getLose() {
            return lose;
        }

        public String getMinWinTime() {
            return minWinTime;
        }

        public String getMaxWinTime() {
            return maxWinTime;
        }

        public String getAvgWinTime() {
            return avgWinTime;
        }

        public String getMinMove() {
            return minMove;
        }

        public String getMaxMove() {
            return maxMove;
        }

        public String getWinWithoutUndo() {
            return winWithoutUndo;
        }

        public String getHighestScore() {
            return highestScore;
        }
    };
}
