/*
 * Drives the daily bonus dialog: it reads the day's DailyBonusProgress from DailyBonusManager,
 * turns each reward into a DayItem row, and walks the dialog through the Step values. Fragments
 * share one instance through the activity and send clicks and the reward ad result back to it. The
 * view model answers by updating LiveData fields or firing one-shot events. The claim itself is
 * settled once per view model, plain or doubled. The reward shown on the result screen is
 * published before the step moves to RESULT.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.daily.reward.BoostReward;
import com.calvenex.game.solitaire.daily.reward.CoinReward;
import com.calvenex.game.solitaire.daily.reward.DailyBonusManager;
import com.calvenex.game.solitaire.daily.reward.DailyBonusProgress;
import com.calvenex.game.solitaire.daily.reward.ItemReward;
import com.calvenex.game.solitaire.daily.reward.Reward;
import com.calvenex.game.solitaire.event.EventCounter;
import com.common.lifecycle.event.EventLiveData;
import com.unistudio.solitaire.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DailyBonusViewModel extends AndroidViewModel {

    /**
     * In this class it starts at BONUS_LIST and moves to SELECT from onRewardClicked or to RESULT
     * from either settle method.
     */
    public final MutableLiveData<Step> step = new MutableLiveData<>();

    /**
     * The constructor sets false, so onRewardClicked only throws if something later stores null
     * here.
     */
    public final MutableLiveData<Boolean> rewardAdLoaded = new MutableLiveData<>();

    public final MutableLiveData<List<DayItem>> dayItems = new MutableLiveData<>();

    public final MutableLiveData<Boolean> buttonsEnabled = new MutableLiveData<>();
    /**
     * Fired by onDoubleClicked to ask the select screen to show the reward ad.
     */
    public final EventLiveData<Object> showRewardDialog = new EventLiveData<>(true);
    /**
     * Turns true once the ad reports a reward and stays true through the one-second wait before
     * the doubled reward is settled.
     */
    public final MutableLiveData<Boolean> rewardPending = new MutableLiveData<>();

    /**
     * Holds the settled reward, doubled or not, built by buildReward for the result screen.
     */
    public final MutableLiveData<BonusReward> victoryReward = new MutableLiveData<>();

    /**
     * Fired from the constructor when the dialog should not show, and from onDoneClicked.
     */
    public final EventLiveData<Object> dismissEvent = new EventLiveData<>(true);

    /**
     * Bound to the main looper so the delayed settle runs on the main thread, where
     * MutableLiveData.setValue must be called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * May be null when the manager has no state; the click handlers dereference it, so they rely
     * on the dialog being dismissed first.
     */
    private final DailyBonusProgress dailyBonus;
    private final DailyBonusManager dailyBonusManager;

    private final Resources resources;

    public DailyBonusViewModel(Application application) {
        super(application);

        resources = application.getResources();

        rewardAdLoaded.setValue(false);

        dailyBonusManager = DailyBonusManager.getInstance(application);
        dailyBonus = dailyBonusManager.getState();

        // The counter key is the one onCloseClicked increments, so one close hides the dialog on
        // every later construction.
        boolean userClickedClose = EventCounter.hasOccurred("daily-bonus-click-close");

        if (dailyBonus == null || dailyBonus.isCheckedIn() || userClickedClose) {
            // 无数据、今日已签到或已点击关闭时不再显示
            dismissEvent.setValue(new Object());
        }

        // These defaults are set even when dismissEvent has fired, so observers never read a null
        // step, button or pending value.
        step.setValue(Step.BONUS_LIST);
        buttonsEnabled.setValue(true);
        rewardPending.setValue(false);

        // Skipped for null state because fillDayItems reads dailyBonus; dayItems then stays unset.
        if (dailyBonus != null) {
            fillDayItems();
        }
    }

    /**
     * Builds one DayItem per reward, in reward order, and publishes the whole list with a single
     * setValue.
     */
    private void fillDayItems() {
        int todayIdx = dailyBonus.getCurrentIndex();

        List<Reward> rewards = dailyBonus.getRewards();
        List<DayItem> dayItems = new ArrayList<>(rewards.size());
        int size = rewards.size();
        for (int i = 0; i < size; i++) {
            DayItem item = createDayItem(i, todayIdx, size, rewards.get(i));
            dayItems.add(item);
        }

        this.dayItems.setValue(dayItems);
    }

    /**
     * For a day index, combines the claimed rule, background, hint, icon and text into a row;
     * today and selectable both come from idx == todayIdx.
     */
    private DayItem createDayItem(int idx, int todayIdx, int itemSize, Reward reward) {
        String title = getApplication().getResources().getString(R.string.daily_bonus_day, idx + 1);
        // claimed holds for every earlier day, and for the current day only once it is checked in.
        boolean claimed = idx < todayIdx || idx == todayIdx && dailyBonus.isCheckedIn();

        int background = getDayBackground(idx, todayIdx, itemSize);
        String hint = getDayHint(idx, todayIdx, itemSize, claimed);
        boolean today = idx == todayIdx;
        int icon = getBonusIcon(reward);
        String text = getBonusText(reward);
        return new DayItem(title, claimed, text, icon, background, hint, today, idx == todayIdx);
    }

    /**
     * Example with todayIdx 2: day 2 unchecked gets the today hint, day 3 gets the tomorrow hint,
     * every other day gets null. Once day 2 is checked in, it gets null too.
     */
    private String getDayHint(int idx, int todayIdx, int itemSize, boolean claimed) {
        if (idx == todayIdx && !claimed) {
            // 今天
            return resources.getString(R.string.daily_bonus_today);
        } else if (idx == todayIdx + 1) {
            return resources.getString(R.string.daily_bonus_tomorrow);
        }
        return null;
    }

    /**
     * Coin and item rewards map to fixed icons; a boost reward maps by exact multiplier 1.0 or
     * 2.0. Any other multiplier, type or a null reward throws.
     */
    private int getBonusIcon(Reward reward) {
        if (reward instanceof CoinReward) {
            return R.drawable.ic_daily_bonus_coin;
        } else if (reward instanceof ItemReward) {
            return R.drawable.ic_daily_bonus_magic;
        } else if (reward instanceof BoostReward) {
            BoostReward boostReward = (BoostReward) reward;
            if (boostReward.getMultiplier() == 1.0f) {
                return R.drawable.ic_daily_bonus_victory_1;
            } else if (boostReward.getMultiplier() == 2.0f) {
                return R.drawable.ic_daily_bonus_victory_2;
            }
        }
        throw new RuntimeException("unmatched bonus image, bonus: " + reward);
    }

    /**
     * Amounts get an explicit sign, so 50 becomes "+50". A boost duration in milliseconds becomes
     * whole minutes: 1800000 becomes 30, and 90000 truncates to 1.
     */
    private String getBonusText(Reward reward) {
        if (reward instanceof CoinReward) {
            return String.format(Locale.getDefault(), "%+d", ((CoinReward) reward).getAmount());
        } else if (reward instanceof ItemReward) {
            return String.format(Locale.getDefault(), "%+d", ((ItemReward) reward).getAmount());
        } else if (reward instanceof BoostReward) {
            BoostReward boostReward = (BoostReward) reward;
            long minutes = boostReward.getDuration() / 1000 / 60;
            return resources.getString(R.string.daily_bonus_victory_format, minutes);
        }
        throw new RuntimeException("unmatched bonus image, bonus: " + reward);
    }

    /**
     * Logs the claim click, then picks the path. An instant reward with a loaded ad goes to SELECT
     * so the user can double it. Anything else settles the plain reward at once.
     */
    public void onRewardClicked() {
        AnalyticsLogger.logDailyBonusClaim(true, dailyBonus.getCurrentIndex(), dailyBonusManager.getScheme());

        Boolean loaded = rewardAdLoaded.getValue();
        if (loaded == null) {
            throw new NullPointerException("reward ad load state == null");
        }

        if (dailyBonus.isCurrentRewardInstant() && loaded) {
            step.setValue(Step.SELECT);
        } else {
            settleReward();
        }
    }

    /**
     * Only logs and counts the close; the dismissal is left to the caller, and the constructor's
     * counter check hides the dialog from then on.
     */
    public void onCloseClicked() {
        AnalyticsLogger.logDailyBonusClaim(false, dailyBonus.getCurrentIndex(), dailyBonusManager.getScheme());

        EventCounter.increment("daily-bonus-click-close");
    }

    public void onSkipClicked() {
        settleReward();
    }

    /**
     * Disables both buttons until onRewardAdResult reports back, so the ad cannot be requested
     * twice.
     */
    public void onDoubleClicked() {
        showRewardDialog.setValue(new Object());

        buttonsEnabled.setValue(false);
    }

    /**
     * Settles the plain reward: it publishes the result, moves to RESULT, logs the choice and
     * checks the day in with doubling off.
     */
    private void settleReward() {
        Reward reward = dailyBonus.getCurrentReward();
        BonusReward vo = buildReward(reward, false);
        // The reward is set before the step, so anything reacting to RESULT already finds it.
        victoryReward.setValue(vo);
        step.setValue(Step.RESULT);

        AnalyticsLogger.logDailyBonusSelect(dailyBonus.getCurrentIndex(), dailyBonusManager.getScheme(), false);

        recordClaim(false);
    }

    /**
     * Same sequence as settleReward, but the reward and the check-in are marked doubled; it runs
     * from the delayed post in onRewardAdResult.
     */
    private void settleDoubledReward() {
        Reward reward = dailyBonus.getCurrentReward();
        BonusReward vo = buildReward(reward, true);
        victoryReward.setValue(vo);
        step.setValue(Step.RESULT);

        AnalyticsLogger.logDailyBonusSelect(dailyBonus.getCurrentIndex(), dailyBonusManager.getScheme(), true);

        recordClaim(true);
    }

    /**
     * The isCheckedIn guard makes a repeated settle on the same day a no-op instead of a second
     * check-in.
     */
    private void recordClaim(boolean doubleCoin) {
        if (!dailyBonus.isCheckedIn()) {
            dailyBonus.checkIn(doubleCoin);
        }
    }

    /**
     * When no reward comes, it re-enables the buttons that onDoubleClicked disabled so the user
     * can choose again. With a reward, it marks it pending and settles the doubled reward one
     * second later.
     */
    public void onRewardAdResult(boolean rewarded) {
        if (!rewarded) {
            buttonsEnabled.setValue(true);
            return;
        }

        rewardPending.setValue(true);
        handler.postDelayed(this::settleDoubledReward, 1000);
    }

    public void onDoneClicked() {
        dismissEvent.setValue(new Object());
    }

    /**
     * Maps the domain reward to what the result screen shows. For amount rewards the doubled flag
     * is what isInstant() later reports. Boost rewards become a VictoryReward, and unknown types
     * throw.
     */
    private BonusReward buildReward(Reward reward, boolean doubled) {
        if (reward instanceof CoinReward) {
            return new AmountReward(R.drawable.ic_victory_coin_heap, R.drawable.ic_common_coin, ((CoinReward) reward).getAmount(), doubled);
        } else if (reward instanceof ItemReward) {
            return new AmountReward(R.drawable.ic_daily_bonus_magic_heap, R.drawable.ic_common_magic_yellow_small, ((ItemReward) reward).getAmount(), doubled);
        } else if (reward instanceof BoostReward) {
            BoostReward boostReward = (BoostReward) reward;
            // Example: multiplier 2.0 and duration 1800000 ms give percent 200 and minutes 30.
            return new VictoryReward((int) boostReward.getMultiplier() * 100, (int) boostReward.getDuration() / 1000 / 60);
        }
        throw new RuntimeException("unknown bonus type: " + reward);
    }

    /**
     * The last index gets the final style. With 7 items, day 6 uses final_today when it is today
     * and final otherwise.
     */
    private int getDayBackground(int idx, int todayIdx, int itemSize) {
        if (idx == itemSize - 1) {
            return idx == todayIdx
                    ? R.drawable.bg_daily_bonus_item_final_today
                    : R.drawable.bg_daily_bonus_item_final;
        } else {
            return idx == todayIdx
                    ? R.drawable.bg_daily_bonus_item_today
                    : R.drawable.bg_daily_bonus_item;
        }
    }

    /**
     * Screens of the dialog, in the order the flow moves through them.
     */
    public enum Step {
        BONUS_LIST,
        SELECT,
        RESULT,
    }

    /**
     * Row data for one day of the bonus list; all values are fixed when fillDayItems builds it.
     */
    public class DayItem {

        private final String title;
        private final boolean claimed;
        private final String bonusText;
        private final int bonusIcon;
        private final int background;
        private final String hint;
        private final boolean today;
        private final boolean selectable;

        private DayItem(String title, boolean claimed,
                        String bonusText, int bonusIcon, int background,
                        String hint,
                        boolean today,
                        boolean selectable) {
            this.title = title;
            this.claimed = claimed;
            this.bonusText = bonusText;
            this.bonusIcon = bonusIcon;
            this.background = background;
            this.hint = hint;
            this.today = today;
            this.selectable = selectable;
        }

        public String getTitle() {
            return title;
        }

        public boolean isClaimed() {
            return claimed;
        }

        public String getBonusText() {
            return bonusText;
        }

        public int getBonusIcon() {
            return bonusIcon;
        }

        public int getBackground() {
            return background;
        }

        public String getHint() {
            return hint;
        }

        public boolean isToday() {
            return today;
        }

        public boolean isSelectable() {
            return selectable;
        }
    }

    /**
     * Base for the reward shown on the result screen; the flag is read back through isInstant().
     */
    public abstract class BonusReward {
        private final boolean instant;

        public BonusReward(boolean instant) {
            this.instant = instant;
        }

        public boolean isInstant() {
            return instant;
        }
    }

    /**
     * Coin or item result: a heap image, a small icon and the amount granted.
     */
    public class AmountReward extends BonusReward {
        private final int iconRes;
        private final int imageRes;
        private final int amount;

        public AmountReward(int imageRes, int iconRes, int amount, boolean instant) {
            super(instant);
            this.imageRes = imageRes;
            this.iconRes = iconRes;
            this.amount = amount;
        }

        public int getImageRes() {
            return imageRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getAmount() {
            return amount;
        }
    }

    /**
     * Boost result given as a percent and a duration in minutes; it always passes false as the
     * flag.
     */
    public class VictoryReward extends BonusReward {
        private final int percent;
        private final int minutes;

        public VictoryReward(int percent, int minutes) {
            super(false);
            this.percent = percent;
            this.minutes = minutes;
        }

        public int getPercent() {
            return percent;
        }

        public int getMinutes() {
            return minutes;
        }
    }
}
