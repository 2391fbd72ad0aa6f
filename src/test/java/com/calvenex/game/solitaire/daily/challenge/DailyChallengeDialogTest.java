/*
 * Drives the daily-challenge calendar through the game screen under Robolectric. The dialogs are
 * Activities started for a result, so openFrom builds each one from the Intent the game screen
 * started, and answer passes its result code and Intent back, which makes the game screen react as
 * it would on a device. idle advances the main looper's clock so that delayed posts and animations
 * run in between. The second test checks WaveView on its own in a bare layout.
 */
package com.calvenex.game.solitaire.daily.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.game.dialog.NewGameDialog;
import com.calvenex.game.solitaire.view.WaveView;
import com.unistudio.solitaire.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.threeten.bp.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class DailyChallengeDialogTest {

    /**
     * Runs every task due on the main looper within the given time, moving its clock forward by
     * that much.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Builds the dialog that the game screen started last, for the result it asked for. */
    private static <T extends Activity> T openFrom(CalvenexActivity game, Class<T> type) {
        // Peeking leaves the Intent queued, so answer can take the same entry later; openFrom must
        // come before answer for each dialog.
        Intent opened = shadowOf(game).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), opened.getComponent().getClassName());
        T dialog = Robolectric.buildActivity(type, opened).setup().visible().get();
        idle(600);
        return dialog;
    }

    /** Hands the dialog's answer back to the game screen. */
    private static void answer(CalvenexActivity game, Activity dialog) {
        // Removes the entry that openFrom peeked, then delivers the dialog's own result code and
        // data to the game screen.
        Intent opened = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(opened, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle(600);
    }

    private static View dayCell(DailyChallengeDialog dialog, LocalDate date) {
        // The grid starts each month with blank cells for the weekdays before the 1st, Sunday
        // first: ISO weekday values run Monday 1 to Sunday 7, so modulo 7 gives Sunday 0. For a
        // month starting on Wednesday, skip is 3 and the 5th sits at adapter position 3 + 5 - 1 =
        // 7.
        int skip = date.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        RecyclerView days = dialog.findViewById(R.id.rv_day);
        return days.findViewHolderForAdapterPosition(skip + date.getDayOfMonth() - 1).itemView;
    }

    @Test
    public void chosenDayIsPlayedAndItsWinIsRecordedAsSolved() {
        // The 1st of the current month is always a day that has already come, and it must not be
        // recorded yet at the start.
        LocalDate day = LocalDate.now().withDayOfMonth(1);
        assertFalse(ChallengeRepository.getInstance().isChallenged(day));
        CalvenexActivity game = Robolectric.buildActivity(CalvenexActivity.class).setup().get();
        idle(1000);

        // new game -> daily challenge opens the calendar; the player picks the 1st and starts it
        game.findViewById(R.id.ll_new_game).performClick();
        idle(600);
        // openFrom also checks that the click opened NewGameDialog and not some other screen.
        Activity newGame = openFrom(game, NewGameDialog.class);
        newGame.findViewById(R.id.vgDailyChallenge).performClick();
        idle(600);
        // Handing the new-game choice back is what makes the game screen open the calendar that
        // the next line expects.
        answer(game, newGame);
        DailyChallengeDialog calendar = openFrom(game, DailyChallengeDialog.class);
        dayCell(calendar, day).performClick();
        calendar.findViewById(R.id.btn_start_challenge).performClick();
        idle(1000);
        answer(game, calendar);
        assertTrue(game.getGame().isDailyChallenge());
        // The game keys the deal by the repository's stored text for the date, with its zero-based
        // month.
        assertEquals(DefaultChallengeRepository.formatDate(day), game.getGame().getChallengeKey());

        // once the daily deal is won the game screen brings the calendar back with the pass flag
        game.showDailyChallengeDialog(true, false);
        DailyChallengeDialog won = openFrom(game, DailyChallengeDialog.class);
        // The long idle lets the reopened calendar finish its delayed work before its status and
        // cells are read.
        idle(10000);
        assertTrue(ChallengeRepository.getInstance().isChallenged(day));
        assertEquals(won.getString(R.string.daily_challenge_status_solved),
                ((TextView) won.findViewById(R.id.tv_challenge_status)).getText().toString());
        // A solved day's cell hides its date number.
        assertEquals(View.GONE, dayCell(won, day).findViewById(R.id.tv_date).getVisibility());
    }

    /**
     * A day cell deselected within 1.5 s of being selected stops both ripples, also the second,
     * which still waits for its start then; nothing redraws the cell afterwards.
     */
    @Test
    public void dayRipplesStopWhenTheDayIsDeselectedAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(LayoutInflater.from(activity).inflate(R.layout.item_daily_challenge_date, root, false));
        WaveView wave = root.findViewById(R.id.wave_view);
        // Holds back choreographer frame callbacks during the idles below.
        ShadowChoreographer.setPaused(true);

        wave.startAnimations();
        idle(500);
        wave.stopAnimations();
        // Only invalidations made after the stop count; the following 3 s covers the start time of
        // the second ripple.
        shadowOf(wave).clearWasInvalidated();
        idle(3000);
        assertFalse(shadowOf(wave).wasInvalidated());
    }
}
