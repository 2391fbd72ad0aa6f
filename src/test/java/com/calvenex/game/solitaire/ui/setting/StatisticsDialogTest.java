/*
 * Fills GameStat with known games, opens the statistics dialog and checks the text of each figure,
 * then drives the reset through an AlertDialog result. GameStat is an app-wide singleton, so each
 * test calls reset before adding records. Draw-one figures sit in views ending in 1, and
 * draw-three figures in views ending in 3.
 */
package com.calvenex.game.solitaire.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.unistudio.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StatisticsDialogTest {

    /** ButterKnife drops a click until its static flag is reset on the looper; a test that ends first leaves it set. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Games recorded as GamePresenter records them are shown per draw mode; a confirmed reset clears them. */
    @Test
    public void showsPlayedGamesAndResetClearsThem() {
        Application app = RuntimeEnvironment.getApplication();
        GameStat stat = GameStat.getInstance(app);
        stat.reset();
        // Going by the asserted figures, the arguments are time in seconds, score, moves, and a
        // count where zero means a win without undo. Times 125 and 65 give the longest 02:05 and
        // the shortest 01:05. Moves 90 and 110 give the fewest and most. Only the first win has 0,
        // so one win without undo.
        stat.getSingleDrawStat().recordWin(125, 640, 90, 0);
        stat.getSingleDrawStat().recordWin(65, 700, 110, 2);
        // recordWin already counts its own game, so one loss is added by hand: 3 played with 2
        // wins gives 2(67%) and 1 loss, and draw-three has 1 played with no wins.
        stat.getSingleDrawStat().setGamesPlayed(stat.getSingleDrawStat().getGamesPlayed() + 1);
        stat.getTripleDrawStat().setGamesPlayed(stat.getTripleDrawStat().getGamesPlayed() + 1);
        stat.save(app);

        StatisticsDialog dialog = Robolectric.buildActivity(StatisticsDialog.class).setup().get();

        // 2 wins of 3 played is 66.7%, shown rounded as 67%.
        assertEquals("2(67%)", text(dialog, R.id.tvWin1));
        assertEquals("1", text(dialog, R.id.tvLose1));
        assertEquals("01:05", text(dialog, R.id.tvShortWinTime1));
        assertEquals("02:05", text(dialog, R.id.tvLongWinTime1));
        // The average of 125 s and 65 s is 95 s, shown as 01:35.
        assertEquals("01:35", text(dialog, R.id.tvAverageWinTime1));
        assertEquals("90", text(dialog, R.id.tvShortMove1));
        assertEquals("110", text(dialog, R.id.tvMostMove1));
        assertEquals("1", text(dialog, R.id.tvWinWithoutUndo1));
        assertEquals("700", text(dialog, R.id.tvHighestScore1));
        assertEquals("0(0%)", text(dialog, R.id.tvWin3));
        assertEquals("1", text(dialog, R.id.tvLose3));

        dialog.findViewById(R.id.vgReset).performClick();
        Intent ask = shadowOf(dialog).getNextStartedActivity();
        assertEquals(AlertDialog.class.getName(), ask.getComponent().getClassName());
        // RESULT_FIRST_USER is the answer that confirms the reset here. The AlertDialog is never
        // built; its result is fed straight back to the statistics dialog.
        shadowOf(dialog).receiveResult(ask, Activity.RESULT_FIRST_USER, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals("0(0%)", text(dialog, R.id.tvWin1));
        assertEquals("0", text(dialog, R.id.tvLose1));
        assertEquals("0", text(dialog, R.id.tvHighestScore1));
        // The reset clears the shared GameStat as well as the shown text.
        assertEquals(0, stat.getTotalWins());
    }

    /** Answering the reset question with cancel keeps the statistics. */
    @Test
    public void cancelledResetKeepsStatistics() {
        GameStat stat = GameStat.getInstance(RuntimeEnvironment.getApplication());
        stat.reset();
        stat.getTripleDrawStat().recordWin(200, 300, 120, 1);
        StatisticsDialog dialog = Robolectric.buildActivity(StatisticsDialog.class).setup().get();

        dialog.findViewById(R.id.vgReset).performClick();
        // With RESULT_CANCELED nothing is cleared, so one win of one game still shows as 1(100%).
        shadowOf(dialog).receiveResult(shadowOf(dialog).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertEquals("1(100%)", text(dialog, R.id.tvWin3));
    }
}
