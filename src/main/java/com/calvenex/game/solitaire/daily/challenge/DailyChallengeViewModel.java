package com.calvenex.game.solitaire.daily.challenge;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.m;
import android.util.Log;

import com.unistudio.solitaire.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.threeten.bp.b.b_2;
import org.threeten.bp.f;
import org.threeten.bp.i;
import org.threeten.bp.l;

public class DailyChallengeViewModel extends AndroidViewModel {
    private static final Object lock = new Object();
    private final m<Integer> totalCount = new m<>();
    private final m<Integer> monthCount = new m<>();
    private final m<Integer> monthLength = new m<>();
    private final m<DailyChallengeViewModel.Medal> medal = new m<>();
    private final m<f> challengeDateLive = new m<>();
    private final m<CalendarDay> todayLive = new m<>();

    private final m<String> yearText = new m<>();
    private final m<String> monthText = new m<>();
    private final m<List<DayItem>> daysLive = new m<>();

    private final m<Boolean> hasPrevious = new m<>();
    private final m<Boolean> hasNext = new m<>();
    private final m<Boolean> hasChallenge = new m<>();

    private final com.a.a.a.a_2<ChallengeStatus> statusEvent = new com.a.a.a.a_2<>(true);
    private final com.a.a.a.a_2<f> selectEvent = new com.a.a.a.a_2<>(true);


    private static final DailyChallengeViewModel.DayItem EMPTY_DAY = new BlankDay();
    private f today;
    private final ChallengeRepository repository;
    private l yearMonth;
    private f challengeDate;
    private boolean challengeLocked;

    public DailyChallengeViewModel(Application application) {
        super(application);
        today = f.a();
        // the calendar never goes back before November 2019
        if (today.d() < 2019 || (today.d() == 2019 && today.e() < 11)) {
            today = f.a("2019-11-1", b_2.a("yyyy-M-d"));
        }
        repository = ChallengeRepository.getInstance();
        totalCount.a(repository.getChallengeCount());
    }


    private void showMonth(l yearMonth, f selected) {
        // The selected date must lie in the month being shown, or buildDays would mark nothing as
        // selected.
        if (selected != null && !l.a(selected).equals(yearMonth)) {
            throw new RuntimeException("select date not equal year month");
        }
        this.yearMonth = yearMonth;
        final int year, month;
        year = yearMonth.a();
        month = yearMonth.b();
        yearText.a(String.valueOf(year));
        monthText.a(i.a(month).a(org.threeten.bp.b.l.SHORT, Locale.getDefault()));
        List<ChallengeRecord> records = repository.getRecordsForMonth(year, month);
        Map<f, ChallengeRecord> recordByDay = new HashMap<>(records.size());
        for (ChallengeRecord record : records) {
            recordByDay.put(record.getDate(), record);
        }
        f date = pickChallengeDate(recordByDay, year, month, selected, today, challengeDate);
        challengeDateLive.a(date);

        List<DayItem> days = buildDays(recordByDay, year, month, date);
        for (DayItem day : days) {
            if (day.isSelected()) {
                // Publishes the selected day, not today's date; getTodayIndex looks this item up
                // in the day list by equality.
                todayLive.a((CalendarDay) day);
                break;
            }
        }
        daysLive.a(days);
        boolean isCurrentMonth = today.d() == year && today.e() == month;
        // Next is offered for every month except the one containing today.
        hasNext.a(!isCurrentMonth);
        // The same lower bound the constructor clamps today to; the Previous button is disabled
        // once the shown month reaches it.
        f startDate = f.a("2019-11-1", b_2.a("yyyy-M-d"));
        l firstMonth = l.a(startDate.d(), startDate.e());
        // Compares year-months, so Previous is offered only while the shown month is after the
        // first month.
        hasPrevious.a(this.yearMonth.a(firstMonth) > 0);

        hasChallenge.a(date != null);
        final int maxDayInMonth = this.yearMonth.e();
        monthLength.a(maxDayInMonth);
        int challengeCount = repository.getCountForMonth(yearMonth.a(), yearMonth.b());
        monthCount.a(challengeCount);
        // Gold needs every day of the month, e.g. 30 of 30 in a 30-day month; a 31-day month with
        // 30 counts only as silver.
        if (challengeCount == maxDayInMonth) {
            medal.a(DailyChallengeViewModel.Medal.MEDAL_GOLD);
        } else if (challengeCount >= 20) {
            medal.a(DailyChallengeViewModel.Medal.MEDAL_SILVER);
        } else if (challengeCount >= 10) {
            medal.a(DailyChallengeViewModel.Medal.MEDAL_COPPER);
        } else {
            medal.a((DailyChallengeViewModel.Medal) null);
        }
    }

    private List<DayItem> buildDays(Map<f, ChallengeRecord> record, int year, int month, f selected) {
        int dayCount = l.a(year, month).e();
        List<DayItem> items = new ArrayList<>();
        for (int d = 1; d <= dayCount; d++) {
            f date = f.a(year, month, d);
            boolean selectedDay = date.equals(selected);
            // True for today and every later date, since the test is only "not before today".
            boolean showCheckMark = !date.b(today);
            ChallengeRecord challenge = record.get(date);
            ChallengeStatus status;
            if (challenge == null) {
                status = ChallengeStatus.NONE;
            } else if (challenge.isCompleted()) {
                // A record whose completed flag is set maps to SAME_DAY_CHALLENGED; any other
                // record maps to CHALLENGED.
                status = ChallengeStatus.SAME_DAY_CHALLENGED;
            } else {
                status = ChallengeStatus.CHALLENGED;
            }
            items.add(new CalendarDay(date, selectedDay, showCheckMark, status));
        }

        // pad the first week so the 1st lands under its weekday column
        int skip = f.a(year, month, 1).i().a() % 7;
        for (int i = 0; i < skip; i++) {
            items.add(0, EMPTY_DAY);
        }

        return items;
    }

    /**
     * An explicit selection wins; a previously picked date is kept only while its month is shown,
     * otherwise a fallback is chosen.
     */
    private static f pickChallengeDate(Map<f, ChallengeRecord> record, int year, int month, f selected, f today, f pickedChallengeDate) {
        if (selected != null) {
            return selected;
        }
        int curYear = today.d();
        int curMonth = today.e();

        boolean isCurrentMonth = curYear == year && curMonth == month;

        if (pickedChallengeDate == null) {
            return pickFallbackDate(isCurrentMonth, year, month, today, record);
        }

        boolean sameMonth = year == pickedChallengeDate.d() && month == pickedChallengeDate.e();
        return sameMonth ? pickedChallengeDate : pickFallbackDate(isCurrentMonth, year, month, today, record);
    }

    /**
     * In today's month the search starts at today; in any other month it starts at the last day,
     * so the result is an unplayed day at or after that start, or the start itself when none is
     * found.
     */
    private static f pickFallbackDate(boolean isCurrentMonth, int year, int month, f today, Map<f, ChallengeRecord> record) {
        if (isCurrentMonth) {
            f candidate = findUnchallenged(today, record);
            return candidate == null ? today : candidate;
        } else {
            f candidate = f.a(year, month, l.a(year, month).e());
            f date = findUnchallenged(candidate, record);
            return date != null ? date : candidate;
        }
    }

    /**
     * Walks forward day by day from end and stops at the month boundary, returning null when every
     * remaining day has a record.
     */
    private static f findUnchallenged(f end, Map<f, ChallengeRecord> record) {
        f cur = end;
        while (cur != null) {
            if (!record.containsKey(cur)) {
                return cur;
            } else {
                f forward = cur.g(1L);
                cur = forward.e() == cur.e() ? forward : null;
            }
        }
        return null;
    }

    public LiveData<f> getChallengeDateLive() {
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

    public LiveData<f> getSelectEvent() {
        return selectEvent;
    }

    public m<Medal> getMedal() {
        return medal;
    }

    public void selectDate(f date, boolean fromAdapter) {
        if (date != null)
            Log.d("hhh", "ChallengingDate:" + date.toString());
        this.challengeDate = date;
        // A null date falls back to today's month.
        yearMonth = l.a(date == null ? today : date);
        Log.d("hhh", "now:" + today.toString());
        Log.d("hhh", "YearMonth:" + yearMonth.toString());
        showMonth(yearMonth, null);
        final int year = yearMonth.a();
        final int month = yearMonth.b();
        boolean challenged = false;
        List<ChallengeRecord> records = repository.getRecordsForMonth(year, month);
        for (ChallengeRecord record : records) {
            if (record.getDate().equals(date)) {
                challenged = true;
            }
        }
        if (fromAdapter) {
            if (!challenged) {
                // Only a date with no record yet opens a challenge; the UI is then locked until
                // resume saves it.
                DailyChallengeViewModel.ChallengeStatus challengeStatus = date.equals(today) ?
                        DailyChallengeViewModel.ChallengeStatus.SAME_DAY_CHALLENGED : DailyChallengeViewModel.ChallengeStatus.CHALLENGED;
                statusEvent.a(challengeStatus);
                // While locked, month navigation, day clicks and play actions are ignored.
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
        Boolean has = hasPrevious.a();
        if (has != null && has) {//has previous month to show
            showMonth(yearMonth.c(1L), null);
        }
    }

    public void nextMonth() {
        if (challengeLocked)
            return;
        Boolean has = hasNext.a();
        if (has != null && has) {//has next month to show
            showMonth(yearMonth.b(1L), null);
        }
    }


    public void playChallenge() {
        if (challengeLocked)
            return;
        f date = challengeDateLive.a();
        if (date == null) {
            throw new NullPointerException("challenge date == null");
        }
        selectEvent.a(date);
    }

    public void playToday() {
        if (challengeLocked)
            return;
        selectEvent.a(f.a);
    }

    public int getTodayIndex() {
        return daysLive.a().indexOf(todayLive.a());
    }

    /**
     * Runs once per lock: the flag is cleared before saving so a repeated resume does not save
     * twice.
     */
    public void resume() {
        if (challengeLocked) {
            challengeLocked = false;
            saveChallenge();
            // Redraws with the played date selected so it stays highlighted after returning.
            showMonth(yearMonth, challengeDate);
        }
    }

    private void saveChallenge() {
        ChallengeRepository repo = ChallengeRepository.getInstance();
        // Compared with the challenge date to decide whether it counts as played on its own day.
        f date = f.a();
        repo.saveChallenge(challengeDate, date);
    }

    public interface DayItem {
        boolean isSelected();
    }

    public class CalendarDay implements DayItem {
        private final f date;
        private final boolean selected;
        private final boolean future;
        private final ChallengeStatus status;

        private CalendarDay(f date, boolean selected, boolean future, ChallengeStatus status) {
            this.date = date;
            this.selected = selected;
            this.future = future;
            this.status = status;
        }

        public int getDayOfMonth() {
            return date.g();
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isFuture() {
            return future;
        }

        public ChallengeStatus getStatus() {
            return status;
        }

        /**
         * Clicking the already selected day does nothing.
         */
        public void onClick() {
            if (challengeLocked)
                return;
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

    public enum ChallengeStatus {
        NONE,
        SAME_DAY_CHALLENGED,
        CHALLENGED
    }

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
