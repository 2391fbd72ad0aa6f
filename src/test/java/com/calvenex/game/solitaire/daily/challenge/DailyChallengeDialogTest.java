package com.calvenex.game.solitaire.daily.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvenex.game.solitaire.App;
import com.unistudio.solitaire.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalDate;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DailyChallengeDialogTest {

    private static DailyChallengeDialog open(LocalDate date, boolean won) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyChallengeDialog.class)
                .putExtra("key_select_date", date).putExtra("key_challenge_pass", won);
        DailyChallengeDialog dialog = Robolectric.buildActivity(DailyChallengeDialog.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static View dayCell(DailyChallengeDialog dialog, LocalDate date) {
        int skip = date.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        RecyclerView days = dialog.findViewById(R.id.rv_day);
        return days.findViewHolderForAdapterPosition(skip + date.getDayOfMonth() - 1).itemView;
    }

    @Test
    public void chosenDayIsPlayedAndItsWinIsRecordedAsSolved() {
        LocalDate day = LocalDate.now().withDayOfMonth(1);
        assertTrue(!ChallengeRepository.getInstance().isChallenged(day));

        // the game screen opens the calendar; the player picks the 1st and starts its deal
        DailyChallengeDialog calendar = open(null, false);
        dayCell(calendar, day).performClick();
        calendar.findViewById(R.id.btn_start_challenge).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(calendar).getResultCode());
        assertEquals(day, shadowOf(calendar).getResultIntent().getSerializableExtra("key_select_date"));

        // the deal is won: the game screen opens the calendar on that day with the pass flag
        DailyChallengeDialog won = open(day, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(ChallengeRepository.getInstance().isChallenged(day));
        assertEquals(won.getString(R.string.daily_challenge_status_solved),
                ((TextView) won.findViewById(R.id.tv_challenge_status)).getText().toString());
        View cell = dayCell(won, day);
        assertEquals(View.GONE, cell.findViewById(R.id.tv_date).getVisibility());
    }
}
