/*
 * Drives the daily-challenge calendar screen through LiveData. showMonth loads one month's records
 * from the repository, picks the date the play button targets, builds the padded grid of day
 * cells, and publishes labels, navigation flags, the month count and a medal. Day taps, month
 * arrows, selectDate and resume all go through showMonth, which rewrites every month-level value
 * together. When selectDate is called with fromAdapter set for a date with no record, it raises a
 * status event and sets challengeLocked. That makes navigation, taps and both play actions do
 * nothing until resume() saves the challenge and redraws the month.
 */
package com.calvenex.game.solitaire.daily.challenge;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.unistudio.solitaire.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.LocalDate;
import org.threeten.bp.Month;
import org.threeten.bp.YearMonth;

public class DailyChallengeViewModel extends AndroidViewModel {
    private static final Object lock = new Object();
    private final MutableLiveData<Integer> totalCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> monthCount = new MutableLiveData<>();
    private final MutableLiveData<Integer> monthLength = new MutableLiveData<>();
    private final MutableLiveData<DailyChallengeViewModel.Medal> medal = new MutableLiveData<>();
    /**
     * Date the play button targets. showMonth sets it from pickChallengeDate.
     */
    private final MutableLiveData<LocalDate> challengeDateLive = new MutableLiveData<>();
    /**
     * Holds the selected CalendarDay of the current grid, which is the same instance stored in
     * daysLive, so getTodayIndex can find it.
     */
    private final MutableLiveData<CalendarDay> todayLive = new MutableLiveData<>();

    private final MutableLiveData<String> yearText = new MutableLiveData<>();
    private final MutableLiveData<String> monthText = new MutableLiveData<>();
    private final MutableLiveData<List<DayItem>> daysLive = new MutableLiveData<>();

    private final MutableLiveData<Boolean> hasPrevious = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hasNext = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hasChallenge = new MutableLiveData<>();

    private final com.common.lifecycle.event.EventLiveData<ChallengeStatus> statusEvent = new com.common.lifecycle.event.EventLiveData<>(true);
    private final com.common.lifecycle.event.EventLiveData<LocalDate> selectEvent = new com.common.lifecycle.event.EventLiveData<>(true);


    /**
     * One shared placeholder instance fills every leading blank cell, and it is never selected.
     */
    private static final DailyChallengeViewModel.DayItem EMPTY_DAY = new BlankDay();
    /**
     * Today's date, clamped in the constructor to no earlier than 2019-11-01. It bounds hasNext,
     * the playable flag and the fallback date search.
     */
    private LocalDate today;
    private final ChallengeRepository repository;
    private YearMonth yearMonth;
    /**
     * Date passed to selectDate. showMonth prefers it whenever it lies in the shown month, and
     * resume() saves it.
     */
    private LocalDate challengeDate;
    /**
     * While true, month navigation, day taps and both play actions return without effect. Only
     * resume() clears it.
     */
    private boolean challengeLocked;

    public DailyChallengeViewModel(Application application) {
        super(application);
        today = LocalDate.now();
        // the calendar never goes back before November 2019
        if (today.getYear() < 2019 || (today.getYear() == 2019 && today.getMonthValue() < 11)) {
            today = LocalDate.parse("2019-11-1", DateTimeFormatter.ofPattern("yyyy-M-d"));
        }
        repository = ChallengeRepository.getInstance();
        totalCount.setValue(repository.getChallengeCount());
    }


    private void showMonth(YearMonth yearMonth, LocalDate selected) {
        // A selection outside the shown month throws a RuntimeException, so callers pass null or a
        // date inside yearMonth.
        if (selected != null && !YearMonth.from(selected).equals(yearMonth)) {
            throw new RuntimeException("select date not equal year month");
        }
        this.yearMonth = yearMonth;
        final int year, month;
        year = yearMonth.getYear();
        month = yearMonth.getMonthValue();
        yearText.setValue(String.valueOf(year));
        monthText.setValue(Month.of(month).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
        List<ChallengeRecord> records = repository.getRecordsForMonth(year, month);
        // Indexes records by date so buildDays and the backward search can look up each day
        // directly.
        Map<LocalDate, ChallengeRecord> recordByDay = new HashMap<>(records.size());
        for (ChallengeRecord record : records) {
            recordByDay.put(record.getDate(), record);
        }
        // Priority is the explicit selection, then challengeDate if it is in this month, then a
        // backward search for an unplayed day.
        LocalDate date = pickChallengeDate(recordByDay, year, month, selected, today, challengeDate);
        challengeDateLive.setValue(date);

        List<DayItem> days = buildDays(recordByDay, year, month, date);
        // buildDays marks only the cell equal to date, so at most one cell matches.
        for (DayItem day : days) {
            if (day.isSelected()) {
                todayLive.setValue((CalendarDay) day);
                break;
            }
        }
        daysLive.setValue(days);
        // hasNext is false only in today's month, so the calendar cannot move past the clamped
        // current month.
        boolean isCurrentMonth = today.getYear() == year && today.getMonthValue() == month;
        hasNext.setValue(!isCurrentMonth);
        LocalDate startDate = LocalDate.parse("2019-11-1", DateTimeFormatter.ofPattern("yyyy-M-d"));
        YearMonth firstMonth = YearMonth.of(startDate.getYear(), startDate.getMonthValue());
        // Previous is offered while the shown month is later than November 2019, which makes
        // November 2019 the earliest reachable month.
        hasPrevious.setValue(this.yearMonth.compareTo(firstMonth) > 0);

        hasChallenge.setValue(date != null);
        final int maxDayInMonth = this.yearMonth.lengthOfMonth();
        monthLength.setValue(maxDayInMonth);
        int challengeCount = repository.getCountForMonth(yearMonth.getYear(), yearMonth.getMonthValue());
        monthCount.setValue(challengeCount);
        // Gold means every day of the month has a record; otherwise 20 or more gives silver and 10
        // or more copper. For example, 30 of 30 gives gold, 25 of 31 silver, 12 of 28 copper and 9
        // none.
        if (challengeCount == maxDayInMonth) {
            medal.setValue(DailyChallengeViewModel.Medal.MEDAL_GOLD);
        } else if (challengeCount >= 20) {
            medal.setValue(DailyChallengeViewModel.Medal.MEDAL_SILVER);
        } else if (challengeCount >= 10) {
            medal.setValue(DailyChallengeViewModel.Medal.MEDAL_COPPER);
        } else {
            medal.setValue(null);
        }
    }

    /**
     * Makes one cell per day in date order, then prepends blank cells so the list reads row by row
     * in a Sunday-first seven-column grid.
     */
    private List<DayItem> buildDays(Map<LocalDate, ChallengeRecord> record, int year, int month, LocalDate selected) {
        int dayCount = YearMonth.of(year, month).lengthOfMonth();
        List<DayItem> items = new ArrayList<>();
        for (int d = 1; d <= dayCount; d++) {
            LocalDate date = LocalDate.of(year, month, d);
            boolean selectedDay = date.equals(selected);
            // True for today and every earlier date, since the test is only "not after today".
            boolean playable = !date.isAfter(today);
            ChallengeRecord challenge = record.get(date);
            ChallengeStatus status;
            // No record gives NONE. A record with its flag set (saved on its own day) is
            // SAME_DAY_CHALLENGED, and any other record is CHALLENGED.
            if (challenge == null) {
                status = ChallengeStatus.NONE;
            } else if (challenge.isCompleted()) {
                status = ChallengeStatus.SAME_DAY_CHALLENGED;
            } else {
                status = ChallengeStatus.CHALLENGED;
            }
            items.add(new CalendarDay(date, selectedDay, playable, status));
        }

        // pad the first week so the 1st lands under its weekday column
        int skip = LocalDate.of(year, month, 1).getDayOfWeek().getValue() % 7;
        // getValue() runs from Monday=1 to Sunday=7, so modulo 7 gives Sunday 0 blanks, Monday 1,
        // up to Saturday 6. A month starting on a Wednesday gets 3 blanks.
        for (int i = 0; i < skip; i++) {
            items.add(0, EMPTY_DAY);
        }

        return items;
    }

    /**
     * Chooses the target date. An explicit selection wins; otherwise an earlier challengeDate is
     * kept when it falls in the shown month, and every other case goes to pickFallbackDate.
     */
    private static LocalDate pickChallengeDate(Map<LocalDate, ChallengeRecord> record, int year, int month, LocalDate selected, LocalDate today, LocalDate pickedChallengeDate) {
        if (selected != null) {
            return selected;
        }
        int curYear = today.getYear();
        int curMonth = today.getMonthValue();

        boolean isCurrentMonth = curYear == year && curMonth == month;

        if (pickedChallengeDate == null) {
            return pickFallbackDate(isCurrentMonth, year, month, today, record);
        }

        boolean sameMonth = year == pickedChallengeDate.getYear() && month == pickedChallengeDate.getMonthValue();
        return sameMonth ? pickedChallengeDate : pickFallbackDate(isCurrentMonth, year, month, today, record);
    }

    /**
     * In today's month the search starts at today; in any other month it starts at the last day,
     * so the result is an unplayed day at or before that start, or the start itself when none is
     * found.
     */
    private static LocalDate pickFallbackDate(boolean isCurrentMonth, int year, int month, LocalDate today, Map<LocalDate, ChallengeRecord> record) {
        // With today 2020-03-15 and records on the 15th and 14th, the search returns the 13th. If
        // every day from the 1st to the 15th has a record, today itself is returned.
        if (isCurrentMonth) {
            LocalDate candidate = findUnchallenged(today, record);
            return candidate == null ? today : candidate;
        } else {
            // For a past month the search starts at its last day; for February 2020 that is
            // 2020-02-29.
            LocalDate candidate = LocalDate.of(year, month, YearMonth.of(year, month).lengthOfMonth());
            LocalDate date = findUnchallenged(candidate, record);
            return date != null ? date : candidate;
        }
    }

    /**
     * Walks back day by day from end and stops at the month boundary, returning null when every
     * remaining day has a record.
     */
    private static LocalDate findUnchallenged(LocalDate end, Map<LocalDate, ChallengeRecord> record) {
        LocalDate cur = end;
        while (cur != null) {
            if (!record.containsKey(cur)) {
                return cur;
            } else {
                LocalDate previous = cur.minusDays(1L);
                // Stepping back from the 1st lands in another month, so cur becomes null and the
                // loop ends. Comparing month values is enough because each step is a single day.
                cur = previous.getMonthValue() == cur.getMonthValue() ? previous : null;
            }
        }
        return null;
    }

    public LiveData<LocalDate> getChallengeDateLive() {
        return challengeDateLive;
    }

    public LiveData<CalendarDay> getTodayLive() {
        return todayLive;
    }

    public LiveData<String> getMonthText() {
        return monthText;
    }

    public LiveData<Integer> getTotalCount() {
        return totalCount;
    }

    public LiveData<Integer> getMonthCount() {
        return monthCount;
    }

    public LiveData<Integer> getMonthLength() {
        return monthLength;
    }

    public LiveData<List<DayItem>> getDaysLive() {
        return daysLive;
    }

    public LiveData<Boolean> getHasPrevious() {
        return hasPrevious;
    }

    public LiveData<Boolean> getHasNext() {
        return hasNext;
    }

    public LiveData<Boolean> getHasChallenge() {
        return hasChallenge;
    }

    public LiveData<LocalDate> getSelectEvent() {
        return selectEvent;
    }

    public MutableLiveData<Medal> getMedal() {
        return medal;
    }

    /**
     * Makes date the challenge date and redraws its month, or today's month when date is null.
     * With fromAdapter set, a date without a saved record emits SAME_DAY_CHALLENGED if it equals
     * the clamped today and CHALLENGED otherwise, then locks the model until resume().
     */
    public void selectDate(LocalDate date, boolean fromAdapter) {
        if (date != null)
            Log.d("hhh", "ChallengingDate:" + date.toString());
        this.challengeDate = date;
        yearMonth = YearMonth.from(date == null ? today : date);
        Log.d("hhh", "now:" + today.toString());
        Log.d("hhh", "YearMonth:" + yearMonth.toString());
        // With a null selection, pickChallengeDate falls to challengeDate. For a non-null date
        // that field was just set and lies in yearMonth, so it becomes the target.
        showMonth(yearMonth, null);
        final int year = yearMonth.getYear();
        final int month = yearMonth.getMonthValue();
        boolean challenged = false;
        // A date that already has a record in its month sets neither the event nor the lock.
        List<ChallengeRecord> records = repository.getRecordsForMonth(year, month);
        for (ChallengeRecord record : records) {
            if (record.getDate().equals(date)) {
                challenged = true;
            }
        }
        if (fromAdapter) {
            if (!challenged) {
                DailyChallengeViewModel.ChallengeStatus challengeStatus = date.equals(today) ?
                        DailyChallengeViewModel.ChallengeStatus.SAME_DAY_CHALLENGED : DailyChallengeViewModel.ChallengeStatus.CHALLENGED;
                statusEvent.setValue(challengeStatus);
                challengeLocked = true;
            }
        }
    }

    public LiveData<ChallengeStatus> getStatusEvent() {
        return statusEvent;
    }

    public void previousMonth() {
        if (challengeLocked)
            return;
        // The flag is null before the first showMonth, and that counts as having no previous
        // month.
        Boolean has = hasPrevious.getValue();
        if (has != null && has) {//has previous month to show
            showMonth(yearMonth.minusMonths(1L), null);
        }
    }

    public void nextMonth() {
        if (challengeLocked)
            return;
        Boolean has = hasNext.getValue();
        if (has != null && has) {//has next month to show
            showMonth(yearMonth.plusMonths(1L), null);
        }
    }


    public void playChallenge() {
        if (challengeLocked)
            return;
        // pickChallengeDate never returns null, so this value is null only before showMonth has
        // run.
        LocalDate date = challengeDateLive.getValue();
        if (date == null) {
            throw new NullPointerException("challenge date == null");
        }
        selectEvent.setValue(date);
    }

    public void playToday() {
        if (challengeLocked)
            return;
        // Sends LocalDate.MIN, a value no grid cell holds, instead of a calendar date.
        selectEvent.setValue(LocalDate.MIN);
    }

    /**
     * Returns the position of the selected cell in daysLive, counting the leading blanks.
     * CalendarDay does not override equals, so indexOf matches by identity and returns -1 when the
     * stored cell is not in the current list. daysLive must already hold a list.
     */
    public int getTodayIndex() {
        return daysLive.getValue().indexOf(todayLive.getValue());
    }

    /**
     * Unlocks, saves challengeDate, then redraws with it selected. Saving first lets the redraw
     * include the new record in the cells, count and medal. yearMonth still matches challengeDate
     * because the lock blocked navigation and taps, which showMonth's check requires.
     */
    public void resume() {
        if (challengeLocked) {
            challengeLocked = false;
            saveChallenge();
            showMonth(yearMonth, challengeDate);
        }
    }

    private void saveChallenge() {
        ChallengeRepository repo = ChallengeRepository.getInstance();
        // Uses the real current date rather than the clamped today, so the record is flagged
        // same-day only when it is played on its own date.
        LocalDate date = LocalDate.now();
        repo.saveChallenge(challengeDate, date);
    }

    /**
     * Common type for grid cells, so daysLive can hold both real days and blank padding.
     */
    public interface DayItem {
        boolean isSelected();
    }

    /**
     * A non-static inner class, so onClick can reach the model's lock, yearMonth and showMonth.
     */
    public class CalendarDay implements DayItem {
        private final LocalDate date;
        private final boolean selected;
        private final boolean playable;
        private final ChallengeStatus status;

        private CalendarDay(LocalDate date, boolean selected, boolean playable, ChallengeStatus status) {
            this.date = date;
            this.selected = selected;
            this.playable = playable;
            this.status = status;
        }

        public int getDayOfMonth() {
            return date.getDayOfMonth();
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isPlayable() {
            return playable;
        }

        public ChallengeStatus getStatus() {
            return status;
        }

        public void onClick() {
            if (challengeLocked)
                return;
            // Tapping the selected cell does nothing. Any other cell redraws the month with it as
            // the target, which builds new cell instances.
            if (!selected) {
                showMonth(yearMonth, date);
            }
        }
    }

    public static class BlankDay implements DayItem {
        @Override
        public boolean isSelected() {
            return false;
        }
    }

    /**
     * Cell states from buildDays. selectDate reuses the last two as its status event.
     */
    public enum ChallengeStatus {
        NONE,
        SAME_DAY_CHALLENGED,
        CHALLENGED
    }

    /**
     * Each value holds a full-size and a small drawable resource id. showMonth assigns copper,
     * silver, gold or null.
     */
    public enum Medal {
        CROWN(R.drawable.ic_crown, R.drawable.ic_crown_small),
        MEDAL_COPPER(R.drawable.ic_daily_challenge_medal_copper, R.drawable.ic_daily_challenge_medal_copper_small),
        MEDAL_SILVER(R.drawable.ic_daily_challenge_medal_silver, R.drawable.ic_daily_challenge_medal_silver_small),
        MEDAL_GOLD(R.drawable.ic_daily_challenge_medal_gold, R.drawable.ic_daily_challenge_medal_gold_small);

        private int iconRes;
        private int smallIconRes;

        Medal(int iconRes, int smallIconRes) {
            this.iconRes = iconRes;
            this.smallIconRes = smallIconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getSmallIconRes() {
            return smallIconRes;
        }
    }
}
