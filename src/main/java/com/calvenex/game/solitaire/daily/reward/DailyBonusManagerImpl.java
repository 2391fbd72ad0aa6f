/*
 * Hands out a seven-day check-in reward track backed by the "daily-bonus" preferences. A scheme is
 * drawn at random once, logged and stored, and it decides which rewards fill the seven slots; NONE
 * means there is no track. getState first records the request and returns null from the third call
 * on the same date. Otherwise it builds a DailyProgressImpl over the scheme's rewards. That object
 * reads and writes the stored check-in date and progress, so the current slot advances daily,
 * wraps after the last one and resets after a missed day.
 */
package com.calvenex.game.solitaire.daily.reward;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.util.VersionStore;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

class DailyBonusManagerImpl implements DailyBonusManager {

    /**
     * There are five entries, so generateScheme's index runs from 0 to 4; a stored NONE makes
     * getState return null on every later call.
     */
    private final static String[] SCHEMES = new String[] {"NONE", "A", "B", "C", "D" };

    private static DailyBonusManagerImpl instance;
    private final SharedPreferences prefs;
    private final Context context;

    /**
     * Lazily creates the one shared instance; the context passed on the first call is kept for all
     * later callers.
     */
    static synchronized DailyBonusManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new DailyBonusManagerImpl(context);
        }
        return instance;
    }

    private DailyBonusManagerImpl(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("daily-bonus", Context.MODE_PRIVATE);
    }

    @Override
    public String getScheme() {
        String scheme = prefs.getString("scheme", null);
        // Only the first call draws, logs and saves a scheme; later calls return the saved value.
        if (scheme == null) {
            scheme = generateScheme();
            // The second argument is true when the stored install version is above 31.
            AnalyticsLogger.logDailyBonusScheme(scheme, VersionStore.getInstallVersion() > 31);
            prefs.edit().putString("scheme", scheme).apply();
        }
        return scheme;
    }

    private String generateScheme() {
        long currentTime = System.currentTimeMillis();
        // Seeded with the current time in milliseconds; nextInt(5) yields 0 to 4, one index per
        // scheme.
        Random rand = new Random(currentTime);
        int index = rand.nextInt(SCHEMES.length);
        return SCHEMES[index];
    }

    /**
     * Builds a fresh seven-reward list in which index i is the reward for the i-th consecutive
     * day; NONE and any unknown name give null. Example: in scheme C, index 2 is a boost of 5 x 60
     * x 1000 = 300000 ms at multiplier 1.
     */
    private List<Reward> buildRewards(String scheme) {
        switch (scheme) {
            case "NONE":
                return null;
            case "A":
                return Arrays.asList(new CoinReward(context, 5),
                        new CoinReward(context, 10),
                        new CoinReward(context, 15),
                        new CoinReward(context, 25),
                        new CoinReward(context, 35),
                        new CoinReward(context, 50),
                        new CoinReward(context, 70));
            case "B":
                return Arrays.asList(new CoinReward(context, 5),
                        new ItemReward(context, 1),
                        new CoinReward(context, 15),
                        new ItemReward(context, 2),
                        new CoinReward(context, 35),
                        new CoinReward(context, 50),
                        new CoinReward(context, 70));
            case "C":
                return Arrays.asList(new CoinReward(context, 5),
                        new CoinReward(context, 10),
                        new BoostReward(5L * 60L * 1000L, 1f),
                        new CoinReward(context, 25),
                        new BoostReward(5L * 60L * 1000L, 2f),
                        new CoinReward(context, 50),
                        new CoinReward(context, 70));
            case "D":
                return Arrays.asList(new CoinReward(context, 5),
                        new CoinReward(context, 15),
                        new CoinReward(context, 25),
                        new CoinReward(context, 35),
                        new CoinReward(context, 45),
                        new CoinReward(context, 60),
                        new CoinReward(context, 80));
            // for test
            case "TEST":
                return Arrays.asList(new CoinReward(context, 5),
                        new ItemReward(context, 1),
                        new BoostReward(5L * 60L * 1000L, 1f),
                        new CoinReward(context, 25),
                        new ItemReward(context, 3),
                        new BoostReward(5L * 60L * 1000L, 2f),
                        new CoinReward(context, 70));

        }
        return null;
    }

    @Override
    public DailyBonusProgress getState() {
        // The limit check runs before the scheme lookup and itself writes the date and count, so a
        // limited call still counts toward the day.
        if (isRequestLimited()) {
            return null;
        }

        List<Reward> rewards = buildRewards(getScheme());
        // A null here, meaning the scheme has no rewards, looks the same to callers as the limited
        // case.
        return rewards == null ? null : new DailyProgressImpl(rewards);
    }

    /**
     * Records this request and tells whether too many were made on the same date.
     * @return the limit state
     */
    private boolean isRequestLimited() {
        LocalDate today = LocalDate.now();
        String lastRequestDateString = prefs.getString("last-request-date", null);
        // A missing date falls back to the LocalDate.MIN default rather than null.
        LocalDate lastRequestDate = lastRequestDateString == null ? LocalDate.MIN : LocalDate.parse(lastRequestDateString, DateTimeFormatter.ISO_LOCAL_DATE);
        int lastRequestCount = prefs.getInt("last-request-count", 0);

        // Trace: the first call on a date stores count 1 and passes; the second reads 1, stores 2
        // and passes; the third reads 2 and is limited, as is every later call that day; a new
        // date restarts at 1.
        boolean limit = today.isEqual(lastRequestDate);
        // apply writes to disk later but updates the in-memory values at once, so the next call
        // sees the new count.
        prefs.edit()
                .putString("last-request-date", today.format(DateTimeFormatter.ISO_LOCAL_DATE))
                .putInt("last-request-count", limit ? lastRequestCount + 1 : 1)
                .apply();

        if (limit && lastRequestCount >= 2) {
            return true;
        }
        return false;
    }

    /**
     * Progress over one reward list, with the date fixed at creation; it reads and writes check-in
     * state through the outer instance's prefs.
     */
    private class DailyProgressImpl implements DailyBonusProgress {

        private final List<Reward> rewards;
        private final LocalDate today;

        DailyProgressImpl(List<Reward> rewards) {
            // The list is copied and wrapped, so changes through getRewards or to the caller's
            // list can't affect it.
            this.rewards = Collections.unmodifiableList(new ArrayList<>(rewards));
            // Captured once, so an instance kept past midnight still treats its creation date as
            // today.
            this.today = LocalDate.now();
        }

        @Override
        public List<Reward> getRewards() {
            return rewards;
        }

        @Override
        public Reward getCurrentReward() {
            return rewards.get(getCurrentIndex());
        }

        @Override
        public int getCurrentIndex() {
            LocalDate lastCheckInDay = getLastCheckInDate();
            int currentProgress = prefs.getInt("current-progress", 0);

            // Three cases. If the check-in was today, the stored value has already advanced, so
            // step back one, with 0 mapping to the last index 6. If it was before yesterday, or
            // never, since a missing date is MIN, the streak restarts at 0. If it was yesterday,
            // the stored value is the next claim. Example: a check-in yesterday at index 2 stored
            // 3, so today gives 3, and after today's check-in the stored 4 still gives 3.
            if (today.isEqual(lastCheckInDay)) {
                // checked today
                return currentProgress == 0 ? rewards.size() - 1 : currentProgress - 1;
            } else if (today.minusDays(1L).isAfter(lastCheckInDay)) {
                // out of date!
                return 0;
            } else {
                // current
                return currentProgress;
            }
        }

        private LocalDate getLastCheckInDate() {
            String lastCheckInDate = prefs.getString("last-check-in-data", null);
            return lastCheckInDate == null ? LocalDate.MIN : LocalDate.parse(lastCheckInDate, DateTimeFormatter.ISO_LOCAL_DATE);
        }

        @Override
        public boolean isCheckedIn() {
            LocalDate lastCheckInDate = getLastCheckInDate();
            // A stored date of today or any later date counts as checked in.
            return !lastCheckInDate.isBefore(today);
        }

        @Override
        public void checkIn(boolean doubleReward) {
            // Calling again on the same date throws, so callers should check isCheckedIn first.
            if (isCheckedIn()) {
                throw new IllegalStateException("can not check in twice");
            }
            // first update progress
            int current = getCurrentIndex();
            // current is read before the write below, because getCurrentIndex depends on the
            // values that write replaces; with seven rewards the next index wraps from 7 to 0.
            int index = current + 1;
            if (index == rewards.size()) {
                index = 0;
            }
            // Progress is saved before the reward is granted, so a grant that throws still leaves
            // the day marked as checked in.
            prefs.edit()
                    .putString("last-check-in-data", today.format(DateTimeFormatter.ISO_LOCAL_DATE))
                    .putInt("current-progress", index)
                    .apply();

            // then give user the reward
            Reward reward = rewards.get(current);
            reward.grant();
            // Doubling runs the same grant twice; for example, a 25-coin reward adds 50.
            if (doubleReward) {
                reward.grant();
            }
        }

        @Override
        public boolean isCurrentRewardInstant() {
            return getCurrentReward().isInstant();
        }
    }

}
