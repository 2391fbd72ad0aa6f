/*
 * Runs one solitaire game screen by sitting between the Calvenex game model and a GameView. A tap
 * or drag becomes a move on the model, which is recorded for undo and handed to the view to
 * animate; the view then reports back through onMoveResult, which clears inputLocked or chains the
 * next automatic step. A main-thread Handler carries the second ticks, the 15-second idle hint and
 * delayed ad steps. HintPlayer, the stats, the wallet charge used for auto-complete and the
 * remove-ad purchase flow share the inputLocked, animating, stockFresh and lastStockCount flags.
 * start() creates the handler, settings and deal tables, so it must run before anything else.
 */
package com.calvenex.game.solitaire.ui.game.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.calvenex.game.solitaire.ad.RewardAdManager;
import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.analytics.MiscEventLogger;
import com.calvenex.game.solitaire.billing.BillingErrorEvent;
import com.calvenex.game.solitaire.billing.BillingManager;
import com.calvenex.game.solitaire.daily.challenge.DefaultChallengeRepository;
import com.calvenex.game.solitaire.event.BooleanValue;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.MoveSnapshot;
import com.calvenex.game.solitaire.game.SuperBonusManager;
import com.calvenex.game.solitaire.game.UserSettings;
import com.calvenex.game.solitaire.image.CardImages;
import com.calvenex.game.solitaire.image.cache.CardBackCache;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.Daily;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.model.MoveActionExt;
import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.ui.setting.RedPointHelper;
import com.calvenex.game.solitaire.ui.victory.VictoryViewModel;
import com.calvenex.game.solitaire.util.DisplayUtil;
import com.calvenex.game.solitaire.util.LocaleUtil;
import com.calvenex.game.solitaire.util.MarketUtil;
import com.calvenex.game.solitaire.util.StateUtil;
import com.calvenex.game.solitaire.view.CardView;
import com.unistudio.solitaire.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.ads.mediation.core.manager.AdManager;
import org.greenrobot.eventbus.EventBus;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Registered with UserSettings in loadResources, so onSettingChanged receives each settings key
 * change until unregisterListeners removes it.
 */
public class GamePresenter implements UserSettings.SettingsListener{
    /**
     * Filled in start(), either from the saved game or as a new game built from winDeals; most
     * methods dereference it without a null check.
     */
    public Calvenex calvenex;
    /**
     * Private preferences file "game-view-record"; it is used here only to build the timer helper.
     */
    private final SharedPreferences prefs;
    private GameView view;
    private final AdManager adManager;
    private Daily daily;
    private UserSettings settings;

    /**
     * One int row per line of the win_calvenex raw resource; given to the Calvenex constructor and
     * to dealNew for every fresh deal.
     */
    private int[][] winDeals;
    /**
     * Rows from the daily_format raw resource, picked by the day count since a fixed start date,
     * wrapping modulo the row count.
     */
    private int[][] dailyDeals;
    private GameStat stat;
    private Handler handler;
    private BillingManager billingManager;
    /**
     * Holds the logTag passed to buyInApp, not the SKU, and is logged when the remove-ad purchase
     * arrives.
     */
    private String pendingProductId;
    /**
     * Goes up by one for each win not finished by the auto flag, and the total is passed to
     * victoryAdHelper.setBaseWinCount.
     */
    private int moveCount;
    /**
     * Remaining-count snapshot taken at a deal and at each recycle; stockFresh compares the
     * current count against it.
     */
    private int lastStockCount;
    /**
     * True only while HintPlayer is stepping through a hint sequence; endHintPlay or the end of
     * the list clears it, and most user actions are refused while it is set.
     */
    private boolean animating;
    private HintPlayer hintPlayer;
    private final VictoryAdHelper victoryAdHelper;
    private final GameTimerHelper ticker;
    private final Wallet statsStore;
    /**
     * The table image's name is parsed as an integer and used as the card art style.
     */
    private final CardImages.ImageListener<CardImages.TableImage> cardFaceListener = table ->
            onTableImageChanged(table);
    private final CardImages imageCache;
    private Activity activity;
    private final CardImages.ImageListener<CardImages.FrontImage> cardBackListener = front ->
            onFrontImageChanged(front);
    private final CardImages.ImageListener<CardImages.BackImage> backgroundListener = back ->
            onBackImageChanged(back);
    private final SuperBonusManager victoryEvaluator;
    /**
     * Set by startGame and by every playMove whose state is not 2, then cleared when a move result
     * arrives (phase 2 and the default phase), when showHint finds the game won, or after an ad;
     * menus, undo and hints are refused while it is set.
     */
    private boolean inputLocked = false;
    /**
     * True when the remaining count has dropped below lastStockCount; canHint treats it as the
     * player still making progress even without a playable move.
     */
    private boolean stockFresh = true;
    /**
     * Highest score for the current draw mode, read in onWin before recordWin can raise it, so the
     * victory screen shows the previous best.
     */
    private int bestScore = 0;
    /**
     * True when start() found no saved game; onFirstShow then starts with the cards hidden.
     */
    private boolean newGame = false;

    /**
     * Only builds helpers and looks up singletons; the handler, settings and game model do not
     * exist until start() runs.
     */
    public GamePresenter(GameView view, AppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        prefs = activity.getSharedPreferences("game-view-record", Context.MODE_PRIVATE);
        adManager = AdManager.getInstance(activity);
        victoryAdHelper = new VictoryAdHelper(this, view);
        ticker = new GameTimerHelper(this, prefs);
        statsStore = Wallet.getInstance(activity);
        imageCache = CardImages.create(activity);
        victoryEvaluator = SuperBonusManager.getInstance();
    }

    private void onTableImageChanged(CardImages.TableImage table) {
        updateMovesDisplay(Integer.valueOf(table.getName()));
    }

    private void onFrontImageChanged(CardImages.FrontImage front) {
        reloadImages();
    }

    private void onBackImageChanged(CardImages.BackImage image) {
        refreshBackground();
    }

    /**
     * Order matters: loadResources must run first because the settings and winDeals it fills are
     * used to build a new game and to pick its draw mode.
     */
    public void start() {
        hintPlayer = new HintPlayer();
        adManager.init();
        loadResources();
        stat = GameStat.getInstance(activity);
        calvenex = Calvenex.load(activity);
        // With no saved game a fresh deal is made from winDeals and the beginner guidance is
        // shown.
        if (calvenex == null) {                           
            calvenex = new Calvenex(winDeals); 
            view.showBeginnerGuidance();
            newGame = true;
        }else{
            newGame = false;
        }
        // A draw setting of 0 means the game has no stored draw mode, so the current draw-three
        // preference is applied.
        if(calvenex.getDrawSetting() == 0) {
            calvenex.setDrawThree(settings.isDraw3());
        }
        lastStockCount = calvenex.getRemainingCount();
        initDaily();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 1000 ticks once per second, 3000 fires after the idle hint timeout
                switch (msg.what) {
                    case 1000:
                        // The tick chain stops while the auto flag is set and is not requeued, so
                        // the clock freezes until scheduleHint posts 1000 again; removing pending
                        // 1000 messages first keeps a single chain running even if another tick
                        // was already queued.
                        if (!calvenex.isAutoFlag()) {
                            handler.removeMessages(1000);
                            calvenex.countSecond();
                            view.showTime(calvenex.getElapsedTime());
                            view.showScore(calvenex.getScore());
                            handler.sendEmptyMessageDelayed(1000, 1000);
                        }
                        break;
                    // Posted by scheduleSync 5000 ms after onStart or onRestart; it only starts
                    // the view animation when the auto flag is set.
                    case 2000:
                        if (calvenex.isAutoFlag()) {
                            GamePresenter.this.view.startAnimation();
                        }
                        break;
                    case 3000:
                        autoHint();
                        break;
                    // Posted by scheduleIdle after 1300 ms and removed by startGame and
                    // stopTimers, so a new game or a shown rewarded ad cancels the pending ad
                    // preparation.
                    case 3001:
                        victoryAdHelper.prepareAd();
                        break;
                }
            }
        };

    }

    /**
     * With no saved daily record, a blank one is made whose completed and pending lists are empty
     * rather than null.
     */
    private void initDaily() {
        daily = Daily.load();
        if (daily == null) {
            daily = new Daily();
            daily.setCompletedNames(new ArrayList<>());
            daily.setCompletedIds(new ArrayList<>());
            daily.setPendingNames(new ArrayList<>());
        }
    }

    public boolean isAdRemoved() {
        return adManager.isAdRemoved();
    }

    public boolean isAdLoaded() {
        return adManager.isAdLoaded();
    }
    public boolean isAdReady(){
         return adManager.isAdReady();
    }

    public boolean isAdEnabled() {
        return adManager.isAdEnabled();
    }

    /**
     * Handles the 3000 idle message. It highlights the cards of the first move findMoves(true)
     * returns; with no move and canHint true, it highlights the top stock card, or the stock slot
     * when the stock is empty.
     */
    private void autoHint() {
        if (!settings.isHintsOn() || calvenex.isAutoFlag() || !view.isAnimating()) {
            return;
        }
        ArrayList<MoveActionExt> moves = calvenex.findMoves(true);
        if (!moves.isEmpty()) {
            MoveActionExt moveAction = moves.get(0);
            List<Card> cards = getMovedCards(moveAction);
            view.highlightCards(cards);
        } else {
            if (!canHint()) {
                return;
            }
            if (calvenex.hasStock()) {
                view.highlightCards(Collections.singletonList(calvenex.getStock().get(calvenex.getStock().size() - 1)));
            } else {
                view.highlightStock();
            }
        }
    }

    /**
     * Registers this presenter as a settings listener and applies card back, orientation,
     * background, timer visibility, hint button side and card art before the two deal tables are
     * read.
     */
    private void loadResources() {

        settings = UserSettings.getInstance(activity);
        this.settings.addListener(this);

        showSeed();
        applyOrientation(settings.getOrientation());
        refreshBackground();
        if (!settings.isTimeMoves()) {
            view.setMovesVisible(false);
            view.setTimeVisible(false);
        }
        view.setHintVisible(settings.isLeftHand());
        Card.setArtStyle(settings.getNewCardFile());

        winDeals = readRawTable(R.raw.win_calvenex);
        dailyDeals = readRawTable(R.raw.daily_format);
    }

    /**
     * Reads the whole raw resource as UTF-8 and splits it into lines, then each line on single
     * spaces. Each token is trimmed before parsing, which also drops a trailing carriage return.
     * For example, "3 14 27\n5 8" gives {{3, 14, 27}, {5, 8}}. Read errors are only printed, and
     * parsing then runs on an empty string.
     */
    private int[][] readRawTable(int resId) {
        String s = "";
        try {
            InputStream input = activity.getResources().openRawResource(resId);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            s = new String(buffer, StandardCharsets.UTF_8);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] lines = s.split("\n");
        int[][] table = new int[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            String[] parts = lines[i].split(" ");
            int[] row = new int[parts.length];
            for (int j = 0; j < parts.length; j++) {
                row[j] = Integer.parseInt(parts[j].trim());
            }
            table[i] = row;
        }
        return table;
    }

    private void showSeed() {
        String text = settings.getCardBack();
        view.setCardBack(text);
    }

    /**
     * Maps "0" to -1, "1" to 1 and "2" to 0. Any other value keeps the current override, but that
     * override is still applied to the screen.
     */
    private void applyOrientation(String value) {
        switch (value) {
            case "0":
                DisplayUtil.setOverride(-1);
                break;
            case "1":
                DisplayUtil.setOverride(1);
                break;
            case "2":
                DisplayUtil.setOverride(0);
                break;
            default:
                break;
        }
        view.setScreenOrientation(DisplayUtil.getOverride());
    }

    /**
     * Pairs with unregisterListeners for the three image listeners; billing is set up here as
     * well, so purchases work only after this call.
     */
    public void registerListeners() {
        imageCache.addTableListener(cardFaceListener);
        imageCache.addFrontListener(cardBackListener);
        imageCache.addBackListener(backgroundListener);
        initBilling();
    }

    private void initBilling() {
        // With no store installed billingManager stays null, and isBillingOk then makes buyInApp a
        // no-op.
        if (!MarketUtil.isStoreInstalled()) return;
        billingManager = new BillingManager(activity, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                Log.d("hhh", "onBillingClientSetupFinished");
            }

            @Override
            public void onConsumeFinished(Purchase purchase, int message) {
                // A null purchase or a non-zero result code means the consume failed and is
                // ignored.
                if (purchase == null || message != 0) {
                    return;
                }
                Log.i("BillingManager", "Consume successful");
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchaseList) {
                Log.i("BillingManager", "onPurchasesUpdated:");

                for (Purchase purchase : purchaseList) {
                    Log.i("BillingManager", "purchase received");

                    // The remove-ad SKU is kept and unlocks ad removal. Any other SKU is consumed
                    // so it can be bought again.
                    if ("com.lemongame.calvenex.solitaire.removead".equals(purchase.getSku())) {
                        adManager.markAdRemoved();
                        view.destroyBanner();
                        MiscEventLogger.logRemoveAdPurchase(pendingProductId);
                        // Subscribers get true for a fresh purchase and false, below, for a
                        // restored one.
                        EventBus.getDefault().post(new BooleanValue(true));
                    } else {
                        billingManager.consumePurchase(purchase);
                    }
                }
            }

            @Override
            public void onPurchaseRestored() {
                adManager.markAdRemoved();
                view.destroyBanner();
                EventBus.getDefault().post(new BooleanValue(false));
            }

            @Override
            public void onError() {

                Log.d("hhh", "onError");
                EventBus.getDefault().post(new BillingErrorEvent());
            }
        });
    }

    public void buyInApp(String productId, String logTag) {
        Log.d("hhh", "buyInApp");

        if (!isBillingOk()) return;
        // Stored before the purchase flow starts so that onPurchasesUpdated can log the tag once
        // the purchase arrives.
        pendingProductId = logTag;
        billingManager.launchPurchaseFlow(productId, "inapp");
    }

    private boolean isBillingOk() {
        Log.d("hhh", "checkGooglePlayOk:" + (billingManager != null && billingManager.isServiceConnected()));
        return billingManager != null && billingManager.isServiceConnected();
    }

    /**
     * Resumes the game clock and rearms the 15-second idle hint.
     */
    public void resumeTimer() {
        ticker.resumeTimer();
        scheduleHintTimeout();
    }

    public void pauseTimer() {
        ticker.pauseTimer();
    }

    /**
     * Stops any hint playback so the animating flag is cleared, then persists the game and the
     * stats.
     */
    public void onPause() {
        if (isAnimating()) {
            endHintPlay();
        }
        calvenex.save(activity);

        stat.save(activity);
    }

    public void unregisterListeners() {
        imageCache.removeTableListener(cardFaceListener);
        imageCache.removeFrontListener(cardBackListener);
        imageCache.removeBackListener(backgroundListener);
        settings.removeListener(this);
    }

    /**
     * Counts the abandoned game, restarts the model, refreshes the deal-mode display and starts
     * the game with animation.
     */
    public void restartGame() {
        recordStats();
        calvenex.restart();
        updateHintButtons();
        startGame(true);
    }

    /**
     * Counts the abandoned game, then deals a new game without the shuffle flag, animated.
     */
    public void resetGame() {
        recordStats();
        resetBoard(false, true);
    }

    public void checkGameEnd(boolean finishing) {
        // Ignored while a move animation or hint playback is running.
        if (inputLocked || isAnimating()) {
            return;
        }
        ticker.startTimer();
        // A game with the auto flag set just opens the store, without spending a charge.
        if (calvenex.isAutoFlag()) {
            view.showMagicStore();
            return;
        }
        // If no wand charge was used, the magic store opens, set to finish the game after a purchase
        // when finishing.
        boolean wasMagic = autoCompleteGame();
        if (!wasMagic) {
            if (finishing)
                view.showMagicStoreForAutoFinish();
            else {
                view.showMagicStore();
            }
        }
    }

    public void autoCompleteAction() {
        autoCompleteGame();
    }

    /**
     * Tries to take one magic charge from the wallet (delta -1). Only if applyChange accepts it
     * does the model run autoMove, which is then animated with state 3 and logged. The return
     * value tells checkGameEnd whether a charge was used.
     */
    private boolean autoCompleteGame() {
        stopHintTimer();
        boolean wasMagic;
        Wallet.Change change = new Wallet.Change() {
            @Override
            public int getMagicDelta() {
                return -1;
            }
        };

        wasMagic = statsStore.applyChange(change);
        if (wasMagic) {
            MoveSnapshot move = calvenex.autoMove();
            finishMove();
            playMove(move, AnimationDuration.MAGIC, MoveAction.Position.POS_NONE, -1, 3);
            AnalyticsLogger.logDeskWandUse(view.isLandscape());
        }
        return wasMagic;
    }

    /**
     * Counts the abandoned game, then deals a new animated game with the shuffle flag set.
     */
    public void redeal() {
        recordStats();
        resetBoard(true, true);
    }

    /**
     * Games with the auto flag set are not counted. Otherwise gamesPlayed goes up for the current
     * draw mode, and the game state is logged with won set to false.
     */
    private void recordStats() {
        if (!calvenex.isAutoFlag()) {
            if (calvenex.isDrawThree()) {
                stat.getTripleDrawStat().setGamesPlayed(stat.getTripleDrawStat().getGamesPlayed() + 1);
            } else {
                stat.getSingleDrawStat().setGamesPlayed(stat.getSingleDrawStat().getGamesPlayed() + 1);
            }
            AnalyticsLogger.logGameState(
                    false,
                    calvenex.isDrawThree(),
                    calvenex.getAutoMoveCount(),
                    settings.isSoundOn(),
                    settings.isTimeMoves(),
                    view.isLandscape(),
                    !"0".equals(settings.getOrientation()),
                    settings.isTapMove(),
                    calvenex.getDealMode(),
                    settings.isHintsOn(),
                    settings.isLeftHand(),
                    settings.isShowVictoryAnimation(),
                    settings.isShowScoreAnimation(),
                    imageCache.getTable().getName(),
                    imageCache.getFront().getName(),
                    imageCache.getBack().getName(),
                    settings.getLanguage(),
                    LocaleUtil.getSavedLanguage(activity),
                    settings.getDefaultLanguage()
            );
        }
    }

    /**
     * The draw mode is read from settings again at each fresh deal, which also undoes the forced
     * single draw of a daily game.
     */
    private void resetBoard(boolean shufflePlace, boolean animate) {
        calvenex.setDrawThree(settings.isDraw3());
        calvenex.dealNew(winDeals, shufflePlace);
        updateHintButtons();
        startGame(animate);
    }

    /**
     * The date key is stored on the model before the fixed deal is loaded. Daily games are forced
     * to single draw. For example, with a 365-row table, 2020-11-01 is 366 days after 2019-11-01,
     * so row 366 % 365 = 1 is dealt.
     */
    public void startDailyChallenge(LocalDate date) {
        recordStats();
        view.showMessage(activity.getString(R.string.daily_challenge_start_hint) + " " + date.toString());
        String key = DefaultChallengeRepository.formatDate(date);
        calvenex.setDailyKey(key);
        LocalDate startDate = LocalDate.parse("2019-11-1", DateTimeFormatter.ofPattern("yyyy-M-d"));
        long fromStartDate = date.toEpochDay() - startDate.toEpochDay();
        // the daily deal table is cycled by the distance from the start date
        int index = (int) fromStartDate % dailyDeals.length;
        calvenex.setDrawThree(false);
        calvenex.dealFixed(dailyDeals[index]);
        calvenex.setDaily(true);
        updateHintButtons();
        startGame(true);
    }

    /**
     * Deal mode 0 hides the mode indicator; any other mode shows it with that value.
     */
    private void updateHintButtons() {
        int dealMode = calvenex.getDealMode();
        if (dealMode == 0) {
            view.setModeVisible(false);
        } else {
            view.setModeVisible(true);
            view.showGameMode(dealMode);
        }
    }

    /**
     * Drops pending 5000 and 3001 messages and the idle hint, resets the stock snapshot and
     * freshness, and locks input until the view reports the first move result. The flag is passed
     * on to the view as the animate choice.
     */
    private void startGame(boolean wasProperlyRun) {

        handler.removeMessages(5000);
        handler.removeMessages(3001);

        cancelHintTimeout();

        lastStockCount = calvenex.getRemainingCount();
        stockFresh = true;
        inputLocked = true;

        view.showHintView();

         view.applyGameState(calvenex, wasProperlyRun);
    }

    /**
     * For an animated start the ad helper is told a new game began; otherwise the board is redrawn
     * after 300 ms. The ticker is stopped in both cases.
     */
    public void onResumeGame(boolean wasProperlyRun) {
        view.setUndoEnabled(calvenex.hasMoveHistory());
        if (wasProperlyRun) {
            victoryAdHelper.onNewGame();
        } else {
            scheduleRedraw();
        }

        ticker.stopTimer();

        StateUtil.disable();
    }

    /**
     * Stops the once-per-second tick chain by removing queued 1000 messages.
     */
    void cancelIdle() {
        handler.removeMessages(1000);
    }

    /**
     * Stats and ad counters are only updated for games not finished by the auto flag; the best
     * score is read before recordWin can overwrite it.
     */
    private void onWin() {
        // Runs for every win. Everything below the auto-flag check still marks the game finished
        // and disables undo, hint and the mode indicator.
        view.setAutoCompleteVisible(false);
        bestScore = (calvenex.isDrawThree() ? stat.getTripleDrawStat() : stat.getSingleDrawStat()).getHighestScore();
        if (!calvenex.isAutoFlag()) {
            if (calvenex.isDrawThree()) {
                stat.getTripleDrawStat().recordWin(calvenex.getElapsedTime(), calvenex.getScore(), calvenex.getMoveCount(), calvenex.getUndoCount());
            } else {
                stat.getSingleDrawStat().recordWin(calvenex.getElapsedTime(), calvenex.getScore(), calvenex.getMoveCount(), calvenex.getUndoCount());
            }
            MiscEventLogger.logWin(calvenex.isDrawThree());
            moveCount++;
            adManager.onGameWon();
            victoryAdHelper.setBaseWinCount(moveCount);
            stat.save(activity);

            // After 100 ms the victory animation is shown if enabled; otherwise the ad-or-next
            // step runs at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (settings.isShowVictoryAnimation()) {
                        view.setTableau(calvenex.getFoundations());
                    } else {
                        showAdOrNext();
                    }
                }
            }, 100);

            AnalyticsLogger.logGameState(
                    true,
                    calvenex.isDrawThree(),
                    calvenex.getAutoMoveCount(),
                    settings.isSoundOn(),
                    settings.isTimeMoves(),
                    view.isLandscape(),
                    !"0".equals(settings.getOrientation()),
                    settings.isTapMove(),
                    calvenex.getDealMode(),
                    settings.isHintsOn(),
                    settings.isLeftHand(),
                    settings.isShowVictoryAnimation(),
                    settings.isShowScoreAnimation(),
                    imageCache.getTable().getName(),
                    imageCache.getFront().getName(),
                    imageCache.getBack().getName(),
                    settings.getLanguage(),
                    LocaleUtil.getSavedLanguage(activity),
                    settings.getDefaultLanguage()
            );
        }
        calvenex.setFinished(true);
        view.setUndoEnabled(false);
        view.setHintEnabled(false);
        view.setModeVisible(false);
        view.showMoves(calvenex.getMoveCount());
    }

    /**
     * Ad state 0 goes straight to the settlement dialog. Any other value opens the rating dialog
     * with that state.
     */
    private void showAdOrNext() {
        final int adsEnabled = adManager.getAdState();
        if (adsEnabled == 0) {
            showRestartView();
        } else {
            view.showRatingDialog(adsEnabled);
        }
    }

    /**
     * Refused while busy. It logs a themes click, opens the themes screen and clears its red-point
     * badge.
     */
    public void openSettings() {
        if (isAnimating() || inputLocked) {
            return;
        }
        AnalyticsLogger.logThemesClick();
        view.showThemes(settings);
        RedPointHelper.dismissThemeRedPoint(activity);

    }

    private void refreshBackground() {
        CardImages.BackImage back = imageCache.getBack();
        view.setCardImages(back);
    }

    /**
     * Rebuilds the board from the model. When StateUtil is disabled only the timer is reset;
     * otherwise an empty move is played with the config-change duration, which locks input until
     * its result arrives.
     */
    public void restoreView() {
        if (isAnimating()) {
            endHintPlay();
        }
        view.resetCards();
        view.clearHint();
        view.showGame(calvenex);
        refreshBackground();
        if (StateUtil.isDisabled()) {
            view.resetTimer();
        } else {
            playMove(new MoveSnapshot(Collections.emptyList(), MoveAction.Position.POS_NONE,
                            MoveAction.Position.POS_NONE, false),
                    AnimationDuration.CONFIG_CHANGE, MoveAction.Position.POS_NONE, -1, 0);
        }
    }

    /**
     * Called with the move's destination and a phase. A real destination during hint playback only
     * restores the hint view; otherwise the end-of-game checks run. Phase 1 continues the
     * automatic chain through showHint, phase 2 advances HintPlayer and unlocks input, and any
     * other phase plays the waste burst and unlocks.
     */
    public void onMoveResult(MoveAction.Position to, int phase) {
        if (to != MoveAction.Position.POS_NONE && isAnimating()) {
            view.showHintView();
        } else {
            resetDealState();
            if (calvenex.isWon()) {
                onWin();
            }
        }
        if (phase == 1) {
            moveWasteTop();
            showHint();
        } else if (phase == 2) {
            hintPlayer.playNext();
            inputLocked = false;
        } else {
            moveWasteTop();
            inputLocked = false;
        }
    }

    /**
     * The model's last card is taken once and cleared, so the burst plays only once for it.
     */
    private void moveWasteTop() {
        Card card = calvenex.getLastCard();
        if (card == null) {
            return;
        }
        calvenex.clearLastCard();
        view.playFlowerBurst(card);
    }

    /**
     * Plays one automatic step, not a hint: first a foundation move, then a move for the top waste
     * card, otherwise a draw from the stock or a recycle of the waste. The step is played with
     * state 1, the phase value onMoveResult checks before calling showHint again. A won game stops
     * the chain and unlocks input.
     */
    private void showHint() {
        MoveSnapshot move;
        if (calvenex.isWon()) {
            inputLocked = false;
            return;
        }
        move = calvenex.autoFoundation();
        if (move == null && !calvenex.getWaste().isEmpty()) {
            move = calvenex.findMove(calvenex.getWaste().get(calvenex.getWaste().size() - 1));
        }
        if (move == null) {
            // Draws and recycles are added to the move history by hand, since they go through the
            // presenter's helpers rather than a model move search.
            if (!calvenex.getStock().isEmpty()) {
                MoveActionExt action = drawFromStock(view.getCardViewMap());
                calvenex.addMoves(Collections.singletonList(action));
                move = new MoveSnapshot(Collections.emptyList(), MoveAction.Position.POS_STOCK, MoveAction.Position.POS_WASTE, false);
            } else {
                MoveActionExt action = recycleWaste(view.getCardViewMap());
                calvenex.addMoves(Collections.singletonList(action));
                move = new MoveSnapshot(Collections.emptyList(), MoveAction.Position.POS_WASTE, MoveAction.Position.POS_STOCK,
                        false);
            }
        }
        playSound(3);
        playMove(move, AnimationDuration.HINT_INFO,
                MoveAction.Position.POS_NONE, -1, 1);
    }

    /**
     * Runs once per game: only when the game is won or empty, the auto flag is unset and the
     * running flag is still set. It clears the running flag, shows the auto-complete button after
     * 500 ms and disables undo.
     */
    private void resetDealState() {
        if (!calvenex.isWonOrEmpty() || calvenex.isAutoFlag()
                || !calvenex.isRunning()) {
            return;
        }
        calvenex.setRunning(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAutoCompleteVisible(true);
            }
        }, 500);
        view.setUndoEnabled(false);

    }

    public void onHint() {

        MoveActionExt moveAction;
        if (calvenex.isAutoFlag() || isAnimating() || inputLocked) {
            return;
        }
        stopHintTimer();
        // findMoves(false) is called here, while autoHint uses true.
        ArrayList<MoveActionExt> moves = calvenex.findMoves(false);
        if (moves.isEmpty()) {
            // No moves and no progress means the game is lost; no moves and an empty stock opens
            // the recycle hint instead.
            if (!canHint()) {
                view.showNoHintDialog();
                return;
            }
            if (!calvenex.hasStock()) {
                view.showRecycleHint();
                return;
            }
            // With no move found but stock left, a stock-to-waste step of one card is made up so
            // the player is pointed at the stock. Its from index is the top stock card and its to
            // index is the current top of the waste.
            moveAction = new MoveActionExt(calvenex, MoveAction.ActionType.ACTION_MOVE, MoveAction.Position.POS_STOCK, MoveAction.Position.POS_WASTE, 1, calvenex.getStock().size() - 1, calvenex.getWaste().size() - 1, 0, false);
            moves.add(moveAction);
        }

        hintPlayer.setMoves(moves);
        hintPlayer.play();
    }

    /**
     * True when cards remain and either a playable move exists or the stock shrank since the last
     * recycle. For example, lastStockCount 10 with 10 still remaining after a recycle and no
     * playable move gives false, and onHint shows the no-hint dialog.
     */
    private boolean canHint() {
        return (calvenex.hasPlayableMove() || stockFresh) && calvenex.getRemainingCount() > 0;
    }

    public void onUndo() {
        if (isAnimating() || inputLocked) {
            return;
        }
        stopHintTimer();

        // The animation is chosen by where the first restored card now sits: back in the stock
        // means a recycle was undone, in the waste means a draw was undone, anywhere else a normal
        // move. An undo that returns no cards plays nothing but still refreshes the undo button.
        MoveSnapshot move = calvenex.undoMove();

        List<Card> cards = move.getCards();

        if (cards.size() > 0) {
            Card card = cards.get(0);
            if (calvenex.getStock().contains(card)) {
                playMove(move, AnimationDuration.UNDO_RECYCLER,
                        MoveAction.Position.POS_NONE, -1, 0);
            } else if (calvenex.getWaste().contains(card)) {
                playMove(move, AnimationDuration.UNDO_DEAL,
                        MoveAction.Position.POS_NONE, -1, 0);
            } else {
                playMove(move, AnimationDuration.UNDO_MOVE,
                        MoveAction.Position.POS_NONE, -1, 0);
            }
        }
        view.setUndoEnabled(calvenex.hasMoveHistory());
    }

    /**
     * Cancels the pending idle hint and restores the hint view.
     */
    private void stopHintTimer() {
        cancelHintTimeout();

        view.showHintView();
    }

    /**
     * Refused while busy. It logs a settings click and opens the settings screen.
     */
    public void showRanking() {
        if (isAnimating() || inputLocked) {
            return;
        }
        AnalyticsLogger.logSettingsClick();
        view.showSettings(settings);
    }

    /**
     * The number is used as the card art style, and every card is redrawn with it.
     */
    public void updateMovesDisplay(int magic) {
        view.setArtStyle(magic);
        view.refreshCards();
    }

    /**
     * Clears the cached card backs before the card-back setting is applied again.
     */
    public void reloadImages() {
        CardBackCache.getInstance(activity).clear();
        showSeed();
    }

    /**
     * Skipped while hint playback runs. It hides auto-complete, locks input and starts the
     * automatic chain with showHint.
     */
    public void onResume() {
        if(isAnimating()){
            return;
        }
        view.setAutoCompleteVisible(false);
        inputLocked = true;
        stopHintTimer();
        showHint();
    }

    public void onFirstShow() {
        view.clearHint();
        view.showGame(calvenex);
        // Cards start hidden only for a game that was not loaded from a save.
        view.setCardsVisible(!newGame);
        playMove(new MoveSnapshot(Collections.emptyList(), MoveAction.Position.POS_NONE,
                MoveAction.Position.POS_NONE, false), AnimationDuration.FIRST_IN,
                MoveAction.Position.POS_NONE, -1, 0);

        view.showTime(calvenex.getElapsedTime());
        view.setUndoEnabled(calvenex.hasMoveHistory());
        updateHintButtons();
    }

    /**
     * Handles taps and drops and returns true in every case. The idle hint is rearmed and the
     * clock started first. Unless isLastPile is set, a tap-to-move is tried before anything else.
     * Stock cards need a second tap to draw. A tap on the stock slot recycles a non-empty waste.
     * Any other card is treated as a drag, and its bounds are tested against foundation views,
     * then tableau columns.
     */
    public boolean onCardClicked(CardView cardView, boolean isLastPile, boolean isSecondTap) {
        scheduleHintTimeout();
        ticker.startTimer();
        if (!isLastPile && tryQuickMove(cardView)) {
            return true;
        }

        MoveSnapshot move = null;

        Card card = cardView.getCard();
        Map<Card, CardView> cardMap = view.getCardViewMap();
        ArrayList<MoveActionExt> moves = new ArrayList<MoveActionExt>();
        if (calvenex.getStock().contains(card)) {
            // The first tap on a stock card does nothing, and the draw waits for the second tap.
            if (!isSecondTap) {
                return true;
            }
            MoveActionExt action = drawFromStock(cardMap);
            calvenex.addMoves(Collections.singletonList(action));
            move = new MoveSnapshot(Collections.emptyList(), MoveAction.Position.POS_STOCK, MoveAction.Position.POS_WASTE, false);
            playMove(move, AnimationDuration.DEAL,
                    MoveAction.Position.POS_NONE, -1, 0);
            finishMove();
            return true;
        } else if (cardView.getCardType() == Card.PileType.TYPE_STOCK) {
            // With an empty waste the stock-slot tap falls through and an empty move is played
            // below.
            if (calvenex.getWaste().size() > 0) {
                MoveActionExt action = recycleWaste(cardMap);
                calvenex.addMoves(Collections.singletonList(action));
                move = new MoveSnapshot(Collections.emptyList(), MoveAction.Position.POS_WASTE, MoveAction.Position.POS_STOCK, false);
                playMove(move, AnimationDuration.RECYCLER,
                        MoveAction.Position.POS_NONE, -1, 0);
                finishMove();
                return true;
            }
        } else if(card != null){

            ArrayList<Card> cards = calvenex.getMovableCards(card);
            Rect bounds = view.getStackBounds(cardView, cards);
            Calvenex.Position loc = calvenex.locate(cardView.getCard());
            MoveAction.Position sourcePos = loc.position;
            int sourceIndex = loc.index;

            boolean moved = false;
            if (cards != null) {
                // A single card that the view says can drop is tested against the four foundation
                // views, and the first one whose bounds meet the dragged card and that the model
                // accepts wins. A single card that cannot drop falls to the tableau branch.
                if (cards.size() == 1 && view.canDropOn(cardView)) {
                    for (int i = 0; i < 4; i++) {
                        CardView dropCard = view.findCardView(i);
                        if (bounds.intersects(dropCard.getLeft(), dropCard.getTop(), dropCard.getRight(),
                                dropCard.getBottom())) {
                            moved = calvenex.moveToFoundation(cardView.getCard(), i);
                            if (moved) {
                                moves.add(new MoveActionExt(calvenex, MoveAction.ActionType.ACTION_MOVE, sourcePos, MoveAction.Position.POS_FOUNDATION, cards.size(), sourceIndex, i, 0, false));
                                move = new MoveSnapshot(cards, sourcePos, MoveAction.Position.POS_FOUNDATION,
                                        false);
                                break;
                            }
                        }
                    }
                    // No foundation took it, so the card animates from its source back to its
                    // source.
                    if (move == null) {
                        move = new MoveSnapshot(cards, sourcePos, sourcePos, false);
                    }
                } else {
                    for (int i = 0; i < 7; i++) {
                        List<Card> list = calvenex.getTableau(i);
                        CardView last;

                        if (list.size() > 0) {
                            Card tail = list.get(list.size() - 1);
                            last = cardMap.get(tail);
                        } else {
                            last = null;
                        }

                        // A column whose tail view is the dragged stack's last card is the stack's
                        // own column and is skipped.
                        if (last == cardMap.get(cards.get(cards.size() - 1))) {
                            continue;
                        }
                        // An empty column is tested against its slot view instead of a card.
                        if (list.size() == 0) {
                            last = view.getCardView(i);
                        }
                        Rect lastCardLoc = view.getCardBounds(last);
                        if (Rect.intersects(lastCardLoc, bounds)) {
                            moved = calvenex.moveToTableau(cards, i);
                            if (moved) {
                                moves.add(new MoveActionExt(calvenex, MoveAction.ActionType.ACTION_MOVE, sourcePos, MoveAction.Position.POS_TABLEAU, cards.size(), sourceIndex, i, 0, false));
                                move = new MoveSnapshot(cards, sourcePos, MoveAction.Position.POS_TABLEAU,
                                        false);
                                break;
                            }
                        }
                    }
                    if (move == null) {
                        move = new MoveSnapshot(cards, sourcePos, sourcePos, false);
                    }
                }
            }
            // After a real move, the first column whose tail card is face down gets that card
            // turned up, and an ACTION_FACE_UP is recorded with the move's source position and
            // index. The loop stops after one card.
            if (moved) {
                calvenex.takeCardChanges();
                for (int i = 0; i < 7; i++) {
                    List<Card> list = calvenex.getTableau(i);
                    Card tail;
                    if (list.size() > 0) {
                        tail = list.get(list.size() - 1);
                    } else {
                        tail = null;
                    }
                    if (tail != null && !tail.isFaceUp()) {
                        tail.setFaceUp(true);
                        calvenex.updateCard(tail, false);
                        moves.add(new MoveActionExt(calvenex, MoveAction.ActionType.ACTION_FACE_UP, sourcePos, sourcePos, 1, sourceIndex, sourceIndex, 0, false));
                        break;
                    }
                }
            }
        }

        // The move and any flip are recorded together, and sound, stock and undo state are then
        // updated.
        if (!moves.isEmpty()) {
            calvenex.addMoves(moves);
            finishMove();
        }
        if (move == null) {
            move = new MoveSnapshot(Collections.emptyList(), MoveAction.Position.POS_NONE, MoveAction.Position.POS_NONE, false);
        }
        playMove(move, AnimationDuration.MOVE,
                MoveAction.Position.POS_NONE, -1, 0);

        return true;
    }

    /**
     * Returning false lets onCardClicked carry on with draw, recycle or drag handling. A tap
     * during hint playback only stops the playback, and stock cards, the stock slot or tap-move
     * turned off are refused. Once past those checks it returns true: either the found move plays
     * with state 3, or the card and its movable stack shake in place.
     */
    private boolean tryQuickMove(CardView cardView) {
        MoveSnapshot move;
        Card card = cardView.getCard();
        if (isAnimating()) {
            endHintPlay();
            return false;
        }
        if (calvenex.getStock().contains(card) || cardView.getCardType() == Card.PileType.TYPE_STOCK
                || !settings.isTapMove()) {
            return false;
        }
        move = calvenex.findMove(card);
        if (move != null) {
            finishMove();
            playMove(move, AnimationDuration.MOVE,
                    MoveAction.Position.POS_NONE, -1, 3);
        } else if(card != null){
            ArrayList<Card> cards = calvenex.getMovableCards(card);
            List<Card> list = new ArrayList<Card>();
            list.add(card);
            if (cards != null) {
                list.addAll(cards);
            }
            view.shakeCards(list);
            playMove(new MoveSnapshot(Collections.emptyList(), MoveAction.Position.POS_NONE,
                            MoveAction.Position.POS_NONE, false),
                    AnimationDuration.MOVE, MoveAction.Position.POS_NONE, -1, 0);
        }
        return true;
    }

    /**
     * Removing first keeps a single pending idle hint, which fires 15000 ms after the last rearm.
     */
    private void scheduleHintTimeout() {
        handler.removeMessages(3000);
        handler.sendEmptyMessageDelayed(3000, 15000);
    }

    private void cancelHintTimeout() {
        handler.removeMessages(3000);
    }

    /**
     * Run after each accepted move: it plays sound 2, updates stock freshness and refreshes the
     * undo button.
     */
    private void finishMove() {
        playSound(2);
        updateStock();
        updateDealState();
    }

    /**
     * Freshness is judged before recycling and the snapshot is then updated. For example,
     * lastStockCount 12 and 9 remaining gives true, and the next recycle with 9 still remaining
     * gives false. Model errors are only logged. Views of the last three waste cards and the top
     * stock card are redrawn: with 5 waste cards, indices 2, 3 and 4. The recorded card count is
     * the stock size after the recycle.
     */
    private MoveActionExt recycleWaste(Map<Card, CardView> cardMap) {
        final int stockCount = calvenex.getRemainingCount();
        stockFresh =  stockCount < lastStockCount;
        lastStockCount = stockCount;
        try {
            calvenex.recycleWaste();
        } catch (Exception e) {
            Log.d("warnning", "waste empty, can't move into stock");
            e.printStackTrace();
        }
        ArrayList<Card> wasteCards = calvenex.getWaste();
        for (int i = 0; i < wasteCards.size(); i++) {
            if (i + 3 >= calvenex.getWaste().size()) {
                cardMap.get(wasteCards.get(i)).postInvalidate();
            }
        }

        ArrayList<Card> stockCards = calvenex.getStock();
        if (stockCards.size() > 0) {
            cardMap.get(stockCards.get(stockCards.size() - 1)).postInvalidate();
        }

        calvenex.setRecycleCount(calvenex.getRecycleCount() + 1);
        return new MoveActionExt(calvenex, MoveAction.ActionType.ACTION_MOVE, MoveAction.Position.POS_WASTE, MoveAction.Position.POS_STOCK, stockCards.size(), 0, 0, 0, false);
    }

    /**
     * Redraws the top three waste views and the new top stock card. The recorded card count is the
     * number actually drawn, which can be fewer than three when the stock runs short.
     */
    private MoveActionExt drawFromStock(Map<Card, CardView> cardMap) {
        List<Card> cards = calvenex.drawCards();
        ArrayList<Card> list = calvenex.getWaste();
        for (int i = 0, len = list.size(); i < len; i++) {
            if (i + 3 >= calvenex.getWaste().size()) {
                cardMap.get(list.get(i)).postInvalidate();
            }
        }
        ArrayList<Card> stockCards = calvenex.getStock();
        if (stockCards.size() > 0) {
            cardMap.get(stockCards.get(stockCards.size() - 1)).postInvalidate();
        }
        return new MoveActionExt(calvenex, MoveAction.ActionType.ACTION_MOVE, MoveAction.Position.POS_STOCK, MoveAction.Position.POS_WASTE, cards.size(), 0, 0, 0, false);
    }

    /**
     * Unlike recycleWaste, this compares against the snapshot without updating it.
     */
    private void updateStock() {
        stockFresh = calvenex.getRemainingCount() < lastStockCount;
    }

    /**
     * Once the game is won or empty, the undo button is left as resetDealState set it.
     */
    private void updateDealState() {
        if (!calvenex.isWonOrEmpty()) {
            view.setUndoEnabled(calvenex.hasMoveHistory());
        }
    }

    private void playMove(MoveSnapshot move,
                          AnimationDuration vars, MoveAction.Position position, int idx, int state) {
        // A hint step (state 2) that arrives after hint playback has stopped is dropped. For state
        // 2 inputLocked becomes false, and for any other state it becomes true until the move
        // result comes back.
        if(state == 2 && !isAnimating()){
            view.showHintView();
            return;
        }
        inputLocked = state != 2;
        view.animateMove(calvenex, move, vars, position, idx, state);
        view.showMoves(calvenex.getMoveCount());
        view.showScore(calvenex.getScore());
    }

    /**
     * Clearing the flag makes any later playNext call return at once.
     */
    private void endHintPlay() {
        animating = false;
        view.showHintView();
    }

    /**
     * Refused while busy. It logs a play click and opens the new-game dialog.
     */
    public void showNoHints() {
        if (isAnimating() || inputLocked) {
            return;
        }
        AnalyticsLogger.logPlayClick();
        view.showNewGameDialog();
    }

    public boolean isGameOver() {
        return calvenex.isAutoFlag();
    }

    public boolean isInputLocked() {
        return inputLocked;
    }

    public Calvenex getGame() {
        return calvenex;
    }

    private boolean isAnimating() {
        return animating;
    }

    /**
     * Flips the given cards and plays an empty move with state 2, so it only animates while hint
     * playback is active.
     */
    public void showHintMove(List<Card> cards, MoveAction.Position position, int index) {
        view.flipCards(cards);
        MoveSnapshot empty = new MoveSnapshot(Collections.emptyList(), MoveAction.Position.POS_NONE,
                MoveAction.Position.POS_NONE, false);
        playMove(empty, AnimationDuration.HINT_MOVE, position, index, 2);
    }

    /**
     * False when the auto flag is set. During hint playback the tap stops the playback and is
     * consumed.
     */
    public boolean canInteract() {
        if (calvenex.isAutoFlag()) {
            return false;
        }
        if (isAnimating()) {
            endHintPlay();
            return false;
        }
        return true;
    }

    /**
     * Unlocks input, resets StateUtil and rearms the idle hint after an ad.
     */
    public void onResumeFromAd() {
        inputLocked = false;
        StateUtil.reset();
        scheduleHintTimeout();
    }

    public void onRetry() {
        showAdOrNext();
    }

    private void showRestartView() {
        view.showSettlementDialog();
    }

    public void onVictoryConfirmed() {
        victoryAdHelper.onDialogClosed();
        showVictory();
    }

    public void showVictory() {
        calvenex.getAutoMoveCount();
        // The super bonus is only considered when a rewarded ad is ready, using wins summed over
        // both draw modes; otherwise it stays false with a total of 0.
        int baseReward = victoryEvaluator.getBonusReward(calvenex.isDrawThree());
        int totalWins = 0;
        boolean superBonus = false;
        if(RewardAdManager.getInstance().isReady()){
            totalWins = stat.getSingleDrawStat().getWinCount() + stat.getTripleDrawStat().getWinCount();
            superBonus = victoryEvaluator.shouldShowSuperBonus(activity,totalWins);
        }
        // bestScore holds the best score from before this win was recorded.
        VictoryViewModel.ViewObject info = new VictoryViewModel.ViewObject(calvenex.isDrawThree(), baseReward, superBonus, calvenex.getMoveCount(), calvenex.getScore(), calvenex.getElapsedTime(), bestScore);
        view.showVictory(info);
    }


    public void onRestart() {
        startTimers();
    }

    public void onStart() {
        startTimers();
    }

    /**
     * Tells the ad helper and posts message 2000 after 5000 ms.
     */
    private void startTimers() {
        victoryAdHelper.onVictory();
        scheduleSync();
    }

    private void scheduleSync() {
        handler.sendEmptyMessageDelayed(2000, 5000);
    }

    public void onStopTimer() {
        victoryAdHelper.onAdClosed();
    }

    /**
     * Posts tick message 1000 after the given delay, which starts the once-per-second chain in the
     * handler.
     */
    void scheduleHint(long i) {
        handler.sendEmptyMessageDelayed(1000, i);
    }

    public void onGiveUp() {
        view.resetCards();
        endHintPlay();
    }

    public void onRelease() {
        StateUtil.markPending();
    }

    public void cancelTimeouts() {
        cancelHintTimeout();
    }

    /**
     * After 300 ms it plays sound 1 and redraws the board with a delay of 150 for left-hand layout
     * or 100 otherwise.
     */
    void scheduleRedraw() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playSound(1);
                view.showGameDelayed(calvenex, settings.isLeftHand()?150:100);
            }
        }, 300);
    }

    public boolean isLeftHand() {
        return settings.isLeftHand();
    }

    public void showRestart() {
        showRestartView();
    }

    /**
     * Drops a pending 3001 ad-preparation message before telling the ad helper a rewarded ad was
     * shown.
     */
    public void stopTimers() {
        handler.removeMessages(3001);
        victoryAdHelper.onRewardedAdShown();
    }

    /**
     * Unlike the other new-deal methods, it records no stats. It shows the cards and deals without
     * shuffle and without animation.
     */
    public void redealQuietly() {
        view.setCardsVisible(true);
        resetBoard(false, false);
    }

    public boolean isShowScoreAnimation() {
        return settings.isShowScoreAnimation();
    }

    /**
     * Message 3001 makes victoryAdHelper prepare an ad 1300 ms later.
     */
    void scheduleIdle() {
        handler.sendEmptyMessageDelayed(3001, 1300);
    }

    /**
     * A daily game offers the daily challenge dialog, and any other game offers a new game.
     */
    public void checkFinishedAndShow() {
        if (getGame().isDailyMode()) {
            view.showDailyChallengeDialog(true, false);
        } else {
            view.showNewGameDialog();
        }
    }

    /**
     * Sounds play only with sound on.
     */
    private void playSound(int value) {
        if(settings.isSoundOn()) {
            view.playSound(value);
        }
    }
    /**
     * Writes the current value back into settings.
     */
    private void setSoundOnPublic(boolean val) {
        settings.setSoundOn(val);
    }

    /**
     * Stores the flag and shows or hides the moves and time displays together.
     */
    private void setTimerEnabled(boolean val) {
        settings.setTimeMoves(val);
        view.setMovesVisible(val);
        view.setTimeVisible(val);
    }

    /**
     * Unlike applyOrientation, an unknown value here resets the override to -1.
     */
    private void applyLockScreen(String lock) {
        Log.d("hhh", "onLockScreen:" + lock);
        switch (lock) {
            case "2":
                DisplayUtil.setOverride(0);
                break;
            case "1":
                DisplayUtil.setOverride(1);
                break;
            default:
                DisplayUtil.setOverride(-1);
                break;
        }

        view.setScreenOrientation(DisplayUtil.getOverride());
    }

    public void setTapMove(boolean val) {
        settings.setTapMove(val);
    }

    /**
     * Also cancels any pending idle hint, so a change takes effect from the next rearm.
     */
    public void setHintsOn(boolean val) {
        settings.setHintsOn(val);
        stopHintTimer();
    }

    @Override
    public void onSettingChanged(String key) {
        switch (key){
             case "sound_value":
                    setSoundOnPublic(settings.isSoundOn());

                break;
            case "timemoves":
                setTimerEnabled (settings.isTimeMoves());
                break;
            case "orientation":
                applyLockScreen (settings.getOrientation());
                break;
            case "tapmove":
                setTapMove(settings.isTapMove());
                break;
            case "hints":
                setHintsOn(settings.isHintsOn());
                break;
            case "key_left_hand":
                applyTimeMoves (settings.isLeftHand());
                break;
            case "key_show_victory_animation":
                setOrientationLock(settings.isShowVictoryAnimation());
                break;
            default:
                break;
        }
    }

    /**
     * Reads the cards a move would take from the board as it stands before the move. Tableau gives
     * the last getCardCount cards in order, so a column of 6 with count 2 gives indices 4 and 5.
     * Foundation and waste give their top card. Stock gives up to 3 cards in draw three or 1 in
     * single draw, from the top down, so a 2-card stock in draw three gives indices 1 then 0.
     * Other positions give an empty list.
     */
    private List<Card> getMovedCards(MoveAction moveAction) {
        List<Card> cardList = new ArrayList<>();
        switch (moveAction.getFrom()) {
            case POS_TABLEAU:
                int fromIndex = calvenex.getTableau(moveAction.getFromIndex()).size();
                for (int i = fromIndex - moveAction.getCardCount(); i < fromIndex; i++) {
                    cardList.add(calvenex.getTableau(moveAction.getFromIndex()).get(i));
                }
                break;
            case POS_FOUNDATION:
                ArrayList<Card> cards = calvenex.getFoundation(moveAction.getFromIndex());
                cardList.add(cards.get(cards.size() - 1));
                break;
            case POS_WASTE:
                cardList.add(calvenex.getWaste().get(calvenex.getWaste().size() - 1));
                break;
            case POS_STOCK:
                int count = calvenex.isDrawThree()?3:1;
                count = Math.min(calvenex.getStock().size(),count);
                for (int i = 0; i < count; i++) {
                    cardList.add(calvenex.getStock().get(calvenex.getStock().size() - 1 - i));
                }
                break;
            default:
                break;
        }

        return cardList;
    }

    /**
     * Plays a list of hint moves one at a time. Each playNext animates one move with its 1-based
     * step number and the total. onMoveResult with phase 2 calls playNext for the next step, until
     * the list ends or the animating flag is cleared.
     */
    private class HintPlayer {

        private int index;
        private ArrayList<MoveActionExt> moves = null;

        /**
         * Sets the moves to play and restarts the step index at 0.
         */
        void setMoves(ArrayList<MoveActionExt> moves) {
            this.moves = moves;
            index = 0;
        }

        /**
         * Does nothing without a move list. It sets the animating flag before the first step so
         * playNext does not return early.
         */
        void play() {
            if (moves == null) {
                return;
            }
            animating = true;
            index = 0;
            playNext();
        }

        /**
         * For a list of 3, the calls animate steps 1/3, 2/3 and 3/3, and the fourth call clears
         * the animating flag.
         */
        void playNext() {
            if (!isAnimating()) {
                return;
            }
            if (index >= moves.size()) {
                animating = false;
                return;
            }

            MoveAction moveAction = moves.get(index);
            MoveAction.Position destination = moveAction.getTo();
            int toIndex = moveAction.getToIndex();
            List<Card> list = getMovedCards(moveAction);
            view.animateCards(list, destination, toIndex, index + 1, moves.size());
            index++;
        }
    }

    /**
     * Stores the left-hand flag, moves the hint button to match and relays out the game.
     */
    public void applyTimeMoves(boolean val) {
        settings.setLeftHand(val);
        view.setHintVisible(val);
        view.updateGame(calvenex);
    }

    /**
     * Stores only the show-victory-animation flag, which onWin checks after the 100 ms delay.
     */
    public void setOrientationLock(boolean val) {
        settings.setShowVictoryAnimation(val);
    }
}
