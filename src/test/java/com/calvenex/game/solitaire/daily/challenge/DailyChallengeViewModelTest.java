/*
 * Checks the LiveData that DailyChallengeViewModel fills after selectDate: the medal for the
 * selected month's solved days, the previous and next month limits, and which days can be played.
 * Each value is read with getValue right after selectDate, so the test expects them to be set
 * before the call returns.
 */
package com.calvenex.game.solitaire.daily.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class DailyChallengeViewModelTest {

    /**
     * Records 2020-02-01 up to the given day as played on 2020-03-01, then selects February. The
     * calls in the medal test grow 9, 10, 28, 29, so each call adds days to those earlier calls
     * already saved in the same repository.
     */
    private static DailyChallengeViewModel.Medal medalAfterSolving(int lastDay) {
        for (int day = 1; day <= lastDay; day++) {
            ChallengeRepository.getInstance().saveChallenge(LocalDate.of(2020, 2, day), LocalDate.of(2020, 3, 1));
        }
        DailyChallengeViewModel viewModel = new DailyChallengeViewModel(RuntimeEnvironment.getApplication());
        viewModel.selectDate(LocalDate.of(2020, 2, 1), false);
        return viewModel.getMedal().getValue();
    }

    @Test
    public void medalsFollowTheSolvedDaysOfTheMonth() {
        // February 2020 has 29 days: 9 solved gives no medal, 10 copper, 28 silver, and only the
        // full 29 gold.
        assertEquals(null, medalAfterSolving(9));
        assertEquals(DailyChallengeViewModel.Medal.MEDAL_COPPER, medalAfterSolving(10));
        assertEquals(DailyChallengeViewModel.Medal.MEDAL_SILVER, medalAfterSolving(28));
        assertEquals(DailyChallengeViewModel.Medal.MEDAL_GOLD, medalAfterSolving(29));
    }

    @Test
    public void calendarStaysBetweenNovember2019AndTodayAndLaterDaysAreClosed() {
        DailyChallengeViewModel viewModel = new DailyChallengeViewModel(RuntimeEnvironment.getApplication());
        // November 2019 is the first month shown, so it has no previous month but does have a next
        // one.
        viewModel.selectDate(LocalDate.of(2019, 11, 5), false);
        assertFalse(viewModel.getHasPrevious().getValue());
        assertTrue(viewModel.getHasNext().getValue());

        LocalDate today = LocalDate.now();
        viewModel.selectDate(today, false);
        assertFalse(viewModel.getHasNext().getValue());
        // Only CalendarDay items carry a day number; other DayItem kinds are skipped.
        for (DailyChallengeViewModel.DayItem item : viewModel.getDaysLive().getValue()) {
            if (item instanceof DailyChallengeViewModel.CalendarDay) {
                DailyChallengeViewModel.CalendarDay day = (DailyChallengeViewModel.CalendarDay) item;
                // In the current month a day can be played exactly when it is not after today.
                assertEquals(day.getDayOfMonth() <= today.getDayOfMonth(), day.isPlayable());
            }
        }
    }
}
