/*
 * Checks DefaultChallengeRepository's stored date text and its records. Dates are written as
 * year-month-day with a zero-based month and no padding, so 2020-03-05 becomes "2020-2-5", and
 * parseDate gives null for text that is no real date.
 */
package com.calvenex.game.solitaire.daily.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class DefaultChallengeRepositoryTest {

    @Test
    public void datesAreStoredWithZeroBasedMonthsAndBadTextIsSkipped() {
        assertEquals("2020-2-5", DefaultChallengeRepository.formatDate(LocalDate.of(2020, 3, 5)));
        assertEquals(LocalDate.of(2020, 3, 5), DefaultChallengeRepository.parseDate("2020-2-5"));
        // Month 1 here is February, so "2020-1-31" names a day that does not exist.
        assertNull(DefaultChallengeRepository.parseDate("2020-1-31"));
        assertNull(DefaultChallengeRepository.parseDate("2020-x-1"));
        assertNull(DefaultChallengeRepository.parseDate("2020-1"));
    }

    @Test
    public void aDayPlayedOnItsOwnDateIsCompletedAndRecordsAreKept() {
        DefaultChallengeRepository repository = new DefaultChallengeRepository();
        LocalDate today = LocalDate.of(2020, 3, 10);
        // Played on its own date, so this record is completed; 2020-03-02 played on 2020-03-10 is
        // not.
        repository.saveChallenge(today, today);
        repository.saveChallenge(LocalDate.of(2020, 3, 2), today);
        repository.saveChallenge(LocalDate.of(2020, 4, 1), LocalDate.of(2020, 4, 3));

        // April's record is left out, and March's records come back in date order even though
        // March 10 was saved first.
        List<ChallengeRecord> march = repository.getRecordsForMonth(2020, 3);
        assertEquals(2, march.size());
        assertEquals(LocalDate.of(2020, 3, 2), march.get(0).getDate());
        assertFalse(march.get(0).isCompleted());
        assertTrue(march.get(1).isCompleted());
        assertEquals(3, repository.getChallengeCount());
        // A second repository still sees the two March records, so they are kept outside the
        // instance.
        assertEquals(2, new DefaultChallengeRepository().getCountForMonth(2020, 3));
    }
}
