/*
 * Holds the victory screen's state and its coin reward logic. setViewObject turns the game result
 * into display text and decides which buttons and lights show. onDoneClicked credits the base
 * bonus at once and emits the coin count, while onVideoClicked only emits doubleEvent and waits
 * for the screen to call applyBonus with the ad's outcome. Each credit goes into the shared Wallet
 * as soon as it is calculated, and the stored bonus lets submitBonus emit the amount after a
 * doubled bonus has been shown.
 */
package com.calvenex.game.solitaire.ui.victory;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.os.Parcel;
import android.os.Parcelable;

import com.common.lifecycle.event.EventLiveData;
import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.game.SuperBonusManager;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.util.TimeFormatUtil;
import com.calvenex.game.solitaire.util.VersionStore;

import java.util.Locale;

public class VictoryViewModel extends AndroidViewModel{
    private final Wallet wallet;

    private ViewObject viewObject = null;
    private Integer bonus = null;

    public VictoryViewModel(Application application) {
        super(application);

        wallet = Wallet.getInstance(application);
        // Starts from the wallet's current balance, so the counter shows the amount before this
        // win's bonus.
        coinCount.setValue(wallet.getCoinsData().getValue());

        // The buttons stay disabled until setViewObject supplies the game data.
        actionsEnabled.setValue(false);
        bonusShown.setValue(false);
    }

    //----------------------------------------------------
    // 观察者模式
    //----------------------------------------------------
    public final MutableLiveData<Boolean> bonusShown = new MutableLiveData<>();
    public final MutableLiveData<Boolean> videoVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> lightVideoVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> lightDoneVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> actionsEnabled = new MutableLiveData<>();
    public final EventLiveData<Integer> coinCountEvent = new EventLiveData<>(true);
    public final EventLiveData<Object> doubleEvent = new EventLiveData<>(true);
    public final EventLiveData<Object> bonusEvent = new EventLiveData<>(true);
    public final EventLiveData<Object> collectEvent = new EventLiveData<>(true);

    //----------------------------------------------------
    // 数据绑定
    //----------------------------------------------------
    public final MutableLiveData<Integer> coinCount = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isNewRecord = new MutableLiveData<>();
    public final MutableLiveData<String> scoreText = new MutableLiveData<>();
    public final MutableLiveData<String> bestScoreText = new MutableLiveData<>();
    public final MutableLiveData<String> timeText = new MutableLiveData<>();
    public final MutableLiveData<String> movesText = new MutableLiveData<>();
    public final MutableLiveData<String> bonusCountText = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isDoubled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> drawThree = new MutableLiveData<>();

    public void setViewObject(ViewObject viewObject) {
        this.viewObject = viewObject;

        // The comparison is strictly greater, so equalling the best score is not a new record: a
        // score of 1200 against a best of 1200 gives false.
        isNewRecord.setValue(viewObject.score > viewObject.bestScore);
        scoreText.setValue(String.valueOf(viewObject.score));
        bestScoreText.setValue(String.valueOf(viewObject.bestScore));
        String timeFormat = String.format(Locale.getDefault(),
                "%1$s:%2$s",
                TimeFormatUtil.formatMinutes(viewObject.timeSeconds),
                TimeFormatUtil.formatSeconds(viewObject.timeSeconds)
        );
        timeText.setValue(timeFormat);
        movesText.setValue(String.valueOf(viewObject.moveCount));
        bonusCountText.setValue(String.valueOf(viewObject.baseBonus));
        drawThree.setValue(viewObject.drawThree);

        //设置是否双倍
        final boolean doubled = viewObject.superBonus;
        isDoubled.setValue(doubled);
        videoVisible.setValue(doubled);
        lightDoneVisible.setValue(!doubled);
        lightVideoVisible.setValue(doubled);
        actionsEnabled.setValue(true);

        //访问总的胜利次数
        GameStat.getInstance(getApplication()).getTotalWins();

        //记录超级奖励
        if(doubled) {
            AnalyticsLogger.logSuperBonusEntry(viewObject.drawThree);
        }
    }

    public void onDoneClicked() {
        //如果因为胜利显示了超级奖励提示则还要额外记录
        if(isDoubled.getValue()) {
            AnalyticsLogger.logVictoryBonus(viewObject.drawThree, false, VersionStore.getInstallVersion() > 31);
            //无论如何这个额外奖励已经没有了
            SuperBonusManager.getInstance().closeVictoryWithoutDouble(getApplication());
        }

        lightVideoVisible.setValue(false);
        lightDoneVisible.setValue(false);
        actionsEnabled.setValue(false);

        //不看额外广告直接关闭
        bonus = calculateBonus(false);
        postBonus(false, bonus);
    }

    public void onVideoClicked() {
        AnalyticsLogger.logVictoryBonus(viewObject.drawThree, true, VersionStore.getInstallVersion() > 31);
        //看完广告会应用加倍奖励
        lightDoneVisible.setValue(false);
        lightVideoVisible.setValue(false);
        actionsEnabled.setValue(false);
        // No coins are credited here; the buttons stay disabled until the screen's ad callbacks
        // call applyBonus.
        doubleEvent.setValue(new Object());
    }

    /**
     * Called once the ad flow settles: true credits the tenfold amount and false the base amount.
     */
    public void applyBonus(boolean doubled) {
        bonus = calculateBonus(doubled);
        postBonus(doubled, bonus);
    }

    public void submitBonus() {
        // bonus is set only by calculateBonus, so submitting before Done or applyBonus has run
        // throws.
        if(bonus == null) {
            throw new NullPointerException("bonus count == null");
        }

        coinCountEvent.setValue(bonus);
    }

    public void notifyCoinCollected() {
        collectEvent.setValue(new Object());
    }

    private int calculateBonus(boolean doubled) {
        final int finalBonus;
        if(doubled) {
            // A doubled bonus is ten times the base, so a base of 25 becomes 250; the cast
            // truncates the float product.
            finalBonus = (int) (viewObject.baseBonus * 10f);
        } else {
            finalBonus = viewObject.baseBonus;
        }

        Wallet.Change change = new Wallet.Change() {
            @Override
            public int getCoinDelta() {
                return finalBonus;
            }
        };
        // The wallet is credited as soon as the amount is known, before any coin animation plays.
        wallet.applyChange(change);
        return finalBonus;
    }

    private void postBonus(boolean doubled, int finalBonus) {
        // A doubled bonus first shows the bonus display through bonusEvent, and its coin count
        // event follows only through submitBonus; a base bonus goes straight to the coin flight.
        if(doubled) {
            //加倍比例发送奖励事件
            bonusShown.setValue(true);
            bonusEvent.setValue(new Object());
        } else {
            //不加倍时直接发送金币数字事件
            coinCountEvent.setValue(finalBonus);
        }
    }

    //----------------------------------------------------
    // 视图对象
    //----------------------------------------------------
    public static class ViewObject implements Parcelable{
        /**
         * Carries the game result from the launcher through the intent; every field is final and
         * set once.
         */
        private final boolean drawThree;
        private final int baseBonus;
        private final int moveCount;
        private final int score;
        private final int timeSeconds;
        private final int bestScore;
        private final boolean superBonus;

        /**
         * The argument order differs from the field order: superBonus comes third, between
         * baseBonus and moveCount.
         */
        public ViewObject(boolean drawThree, int baseBonus, boolean superBonus, int moveCount, int score, int timeSeconds, int bestScore) {
            this.drawThree = drawThree;
            this.baseBonus = baseBonus;
            this.moveCount = moveCount;
            this.score = score;
            this.timeSeconds = timeSeconds;
            this.bestScore = bestScore;
            this.superBonus = superBonus;
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them; each boolean travels as
         * one byte, with any nonzero value meaning true.
         */
        private ViewObject(Parcel in) {
            drawThree = in.readByte() != 0;
            baseBonus= in.readInt();
            moveCount = in.readInt();
            score = in.readInt();
            timeSeconds = in.readInt();
            bestScore = in.readInt();
            superBonus = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (drawThree ? 1 : 0));
            dest.writeInt(baseBonus);
            dest.writeInt(moveCount);
            dest.writeInt(score);
            dest.writeInt(timeSeconds);
            dest.writeInt(bestScore);
            dest.writeByte((byte) (superBonus ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ViewObject> CREATOR = new Creator<ViewObject>() {
            @Override
            public ViewObject createFromParcel(Parcel parcel) {
                return new ViewObject(parcel);
            }

            @Override
            public ViewObject[] newArray(int i) {
                return new ViewObject[i];
            }
        };
    }
}
