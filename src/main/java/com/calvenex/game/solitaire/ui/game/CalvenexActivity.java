/*
 * Runs the solitaire game screen. It implements the presenter's view callbacks and the card views'
 * position lookups, and turns presenter calls into card layouts, animations, dialogs and sounds.
 * onCreate builds the presenter first, then game state, ads, board metrics, timers, animation and
 * sounds, and finally opens a daily bonus dialog whose result starts the presenter. Card views
 * live in a map keyed by Card. They are placed by the collect*Targets helpers, which also record
 * each card's pile type and index, and are moved by translation in buildMoveAnimator or
 * animateMoves. Dialog results return through onActivityResult by request code, and two Timers
 * post their work to a main-looper Handler.
 */
package com.calvenex.game.solitaire.ui.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.ads.core.AdManager;
import com.app.ads.banner.BannerAd;
import com.app.ads.banner.BannerAdListener;
import com.app.ads.interstitial.AdModel;
import com.app.ads.interstitial.AdModelListener;
import com.dev.svganimation.toolkit.RenderView;
import com.flurry.android.FlurryAgent;
import com.calvenex.game.solitaire.ad.AdViewMonitor;
import com.calvenex.game.solitaire.ad.orientation.OrientationAdView;
import com.calvenex.game.solitaire.ad.orientation.OrientationInterAd;
import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.anim.MagicEffect;
import com.calvenex.game.solitaire.anim.ScoreEffect;
import com.calvenex.game.solitaire.anim.interpolator.CardMoveInterpolator;
import com.calvenex.game.solitaire.billing.PurchaseEvent;
import com.calvenex.game.solitaire.event.Placeholder;
import com.calvenex.game.solitaire.event.StringValue;
import com.calvenex.game.solitaire.daily.challenge.ChallengeRepository;
import com.calvenex.game.solitaire.daily.challenge.DailyChallengeDialog;
import com.calvenex.game.solitaire.daily.challenge.DefaultChallengeRepository;
import com.calvenex.game.solitaire.ui.daily.bonus.DailyBonusDialog;
import com.calvenex.game.solitaire.game.AdConfigManager;
import com.calvenex.game.solitaire.game.CardChange;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.MoveSnapshot;
import com.calvenex.game.solitaire.game.UserSettings;
import com.calvenex.game.solitaire.image.CardImages;
import com.calvenex.game.solitaire.image.glide.GlideWith;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseActivity;
import com.calvenex.game.solitaire.ui.game.animation.CardAnimationController;
import com.calvenex.game.solitaire.ui.game.animation.CardFlipAnimator;
import com.calvenex.game.solitaire.ui.game.drag.AnimatorCleanupListener;
import com.calvenex.game.solitaire.ui.game.drag.CardDragListener;
import com.calvenex.game.solitaire.ui.game.layout.LayoutMetrics;
import com.calvenex.game.solitaire.ui.game.layout.PileLayout;
import com.calvenex.game.solitaire.ui.game.presenter.AnimationDuration;
import com.calvenex.game.solitaire.ui.game.presenter.GamePresenter;
import com.calvenex.game.solitaire.ui.game.presenter.GameView;
import com.calvenex.game.solitaire.ui.game.dialog.NewGameDialog;
import com.calvenex.game.solitaire.ui.game.dialog.NoHintDialog;
import com.calvenex.game.solitaire.ui.game.dialog.SettlementAnimDialog;
import com.calvenex.game.solitaire.ui.magic.store.MagicStoreDialog;
import com.calvenex.game.solitaire.ui.rt.RtDialog;
import com.calvenex.game.solitaire.ui.rule.BeginnerGuidanceRuleDialog;
import com.calvenex.game.solitaire.ui.setting.RedPointHelper;
import com.calvenex.game.solitaire.ui.setting.SettingDialog;
import com.calvenex.game.solitaire.ui.theme.ThemeDialog;
import com.calvenex.game.solitaire.ui.theme.newcard.NewCardState;
import com.calvenex.game.solitaire.ui.theme.newcard.NewCardTrackers;
import com.calvenex.game.solitaire.ui.victory.VictoryDialog;
import com.calvenex.game.solitaire.ui.victory.VictoryViewModel;
import com.calvenex.game.solitaire.util.DensityUtil;
import com.calvenex.game.solitaire.util.DisplayUtil;
import com.calvenex.game.solitaire.util.ForwardingAnimatorListener;
import com.calvenex.game.solitaire.util.LocaleUtil;
import com.calvenex.game.solitaire.util.MarketUtil;
import com.calvenex.game.solitaire.util.OrientationUtil;
import com.calvenex.game.solitaire.util.ScreenSizeUtil;
import com.calvenex.game.solitaire.util.TimeFormatUtil;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.calvenex.game.solitaire.view.CardView;
import com.calvenex.game.solitaire.view.CalvenexStatusTextView;
import com.unistudio.solitaire.R;

import org.cymetec.ui.effect.AnimatorSetGroup;
import org.cymetec.ui.effect.FlowerBurst;
import org.cymetec.ui.effect.RandomAnimationPicker;
import org.cymetec.ui.effect.listener.ViewAnimatorListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main game screen. This acts as the "View" in our MVP architecture and is responsible for rendering
 * the user interface. The "presenter" component of MVP is {@link GamePresenter} and the "model" component
 * is the {@link Calvenex} game object.
 */
public class CalvenexActivity extends BaseActivity
      implements GameView, CardView.CardPositionProvider
{
    /**
     * One interpolator, held in a static field, is shared by every move animator that
     * buildMoveAnimator creates, including those of later activity instances.
     */
    private static final Interpolator INTERPOLATOR = new CardMoveInterpolator();

    // presenter
    public static CardDragListener dragListener;
    /**
     * Created in onCreate before any init step. Almost every method here delegates to it, so it
     * must exist before initState, initAds and setupBoard run.
     */
    private GamePresenter presenter;

    // card slot views
    private CardView[] foundationViews;


    /**
     * Holds one view per Card. addCardViews fills it and skips cards that are already present, and
     * clearHint empties it along with all child views. A lookup for a card that is not in the map
     * returns null, and most callers dereference the result at once.
     */
    private HashMap<Card, CardView> cardViews;
    private boolean initialized;
    /**
     * Non-null only while the one-minute rate-dialog task is scheduled. startSyncTimer creates it
     * only when it is null and cancelSyncTimer sets it back to null, so at most one such timer
     * exists.
     */
    private Timer syncTimer;
    /**
     * Empty slot view under the stock pile, created in createStockAndPiles. The stock highlight
     * and the recycle hint place overlay 0 over it.
     */
    private CardView stockView;
    /**
     * Seven empty tableau slot views indexed by column. getCardView(int) returns them and
     * collectSlotTargets positions them.
     */
    private CardView[] tableauSlots;
    /**
     * Thirteen glow overlay views created once in setupNewCardViews. Hints and flips load card
     * copies into them. Visible ones are picked up by the collect*Targets helpers so they travel
     * with the target pile, and resetAnimationViews hides them again.
     */
    private CardView[] newCardViews;

    // user settings and screen metrics
    private SharedPreferences prefs;
    /**
     * The last orientation the board was laid out for. onConfigurationChanged rebuilds the layout
     * only when the new value differs, and stores the new value after the rebuild.
     */
    private int orientation;
    /**
     * Screen width and height in pixels from updateScreenMetrics. isPortrait compares the two, and
     * they size both the layout metrics and the random deal animation.
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * Starts true. updateAdPending replaces it with the inverse of the ad config's availability
     * only while it is still true, so once it turns false it stays false.
     */
    private boolean adPending = true;
    /**
     * Patterns for String.format. Moves and score print the number alone. Time joins minutes and
     * seconds with a colon, so "3" and "07" give "3:07".
     */
    private String moveFormat;
    private String timeFormat;
    private String scoreFormat;

    /**
     * Null before initSounds and again after onDestroy releases it. playSound checks for null, so
     * a late sound request is dropped.
     */
    private SoundPool soundPool = null;
    /**
     * Maps the sound keys 1 to 3 to the ids returned by SoundPool.load.
     */
    private SparseIntArray soundIds;
    /**
     * Bound to the main looper. Both Timer threads post through it so that dialogs and view
     * changes run on the UI thread.
     */
    private Handler handler;
    /**
     * The random deal animation started in setTableau. stopAnimations cancels it and clears the
     * field.
     */
    private AnimatorSetGroup animatorSetGroup;
    /**
     * The animation-controller variant of the deal animation. setTableau uses it instead of
     * animatorSetGroup, and stopAnimations cancels it.
     */
    private Animator svgAnimator;
    /**
     * The most recent hint or highlight set. Each new hint replaces this reference, and
     * showHintView cancels whichever set is held.
     */
    private AnimatorSet animatorSet;
    /**
     * Kept only for moves made with pile == 2, so showHintView can cancel such a move.
     */
    private Animator lastMoveAnimator;
    /**
     * Card size, start x, steps and gaps derived from screen size, top margin and orientation. It
     * is rebuilt in setupNewCardViews and on each orientation change.
     */
    private LayoutMetrics layoutMetrics;
    /**
     * Turns pile indexes into board points. setHintVisible replaces it, and each metrics rebuild
     * calls setMetrics on it, so it must already be non-null when setupNewCardViews runs.
     */
    private PileLayout pileLayout;

    /**
     * Loads the animation resource into renderView. setTableau uses it only when it reports itself
     * initialized.
     */
    private CardAnimationController animationController;
    /**
     * The three trackers are ORed in updateThemeIcon to decide whether the theme button shows its
     * red point.
     */
    private NewCardState cardBackState;
    private NewCardState cardFaceState;
    private NewCardState backgroundState;

    /**
     * Wraps a portrait and a landscape banner. onConfigurationChanged passes the new orientation
     * to it, and onDestroy and destroyBanner destroy it.
     */
    private OrientationAdView bannerAd;
    private OrientationInterAd interstitialAd;

    /**
     * Shown after the settings (9) and theme (10) dialogs return, and only when isAdEnabled is
     * false.
     */
    private OrientationInterAd settingsInterstitialAd;

    @BindView(R.id.constraint_face) ConstraintLayout clFace;
    @BindView(R.id.card_parent) FrameLayout mCardParent;
    @BindView(R.id.iv_background) ImageView ivBackground;
    @BindView(R.id.tv_move) CalvenexStatusTextView mTvMove;
    @BindView(R.id.tv_time) CalvenexStatusTextView mTvTime;
    @BindView(R.id.tv_score) CalvenexStatusTextView mTvScore;

    @BindView(R.id.ll_new_game) RelativeLayout mLLPlay;
    @BindView(R.id.ll_theme) LinearLayout mLLTheme;
    @BindView(R.id.ll_undo) LinearLayout mLLUndo;
    @BindView(R.id.ll_setting) LinearLayout mLLSetting;
    @BindView(R.id.iv_play) ImageView mIvPlay;
    @BindView(R.id.iv_theme) ImageView mIvTheme;
    @BindView(R.id.iv_undo) ImageView mIvUndo;
    @BindView(R.id.iv_setting) ImageView mIvSetting;
    @BindView(R.id.tv_play) TextView mTvPlay;
    @BindView(R.id.tv_theme) TextView mTvTheme;
    @BindView(R.id.tv_undo) TextView mTvUndo;
    @BindView(R.id.tv_setting) TextView mTvSetting;
    @BindView(R.id.iv_new_game_red_point) ImageView mIvNewGameRedPoint;
    @BindView(R.id.view_status_bar) View mStatusView;
    @BindView(R.id.tvMode) TextView tvMode;
    @BindView(R.id.opBar) LinearLayout mOpBar;
    @BindView(R.id.vgAutoComplete) ViewGroup mVgAutoComplete;
    @BindView(R.id.tv_auto_complete) TextView mTvAutoComplete;
    /**
     * Stays null unless initAds reaches the banner setup, which is why onStart and onStop check
     * it.
     */
    private AdViewMonitor adViewMonitor;
    @BindView(R.id.glSurfaceView) RenderView renderView;
    @BindView(R.id.flContent) FrameLayout flContent;
    @BindView(R.id.adContainer) FrameLayout mAdContainer;
    @BindView(R.id.ll_hint) LinearLayout mLLHint;
    @BindView(R.id.iv_hint) ImageView mIvHint;
    @BindView(R.id.tv_hint) TextView mTvHint;
    @BindView(R.id.tv_hint_text) TextView mHintTextView;
    /**
     * Order here is new game, undo, hint, theme, setting. reorderBottomViews adds them to the bar
     * in this order or in reverse.
     */
    @BindViews(value = {R.id.ll_new_game, R.id.ll_undo, R.id.ll_hint, R.id.ll_theme, R.id.ll_setting})
    View[] mBottomViews;

    /**
     * The pulsing animation on the new game red point. updateNewGameRedPoint and onDestroy cancel
     * it.
     */
    private AnimatorSet redPointAnimator;

    /**
     * Pile type per card: 0 foundation, 1 tableau, 2 waste, 3 stock. The collect*Targets helpers
     * write it and getCardRow reads it. A card that no collect pass has placed has no entry, and
     * unboxing its null value throws.
     */
    private Map<Card, Integer> pileTypeByCard = new HashMap<Card, Integer>(52);
    /**
     * Position of each card inside its pile, written together with pileTypeByCard and read by
     * getCardColumn.
     */
    private Map<Card, Integer> pileIndexByCard = new HashMap<Card, Integer>(52);
    /**
     * Counts applyGameState calls. Each increment runs the ad-availability and update-dialog
     * checks in onMoveCountChanged.
     */
    private int moveCounter;

    /**
     * Attached to the game interstitial only when isAdEnabled is false. Clicks and shows are
     * logged under "other", and dismissal calls presenter.onStopTimer.
     */
    private final AdModelListener interstitialListener = new AdModelListener() {
        @Override
        public void onAdLoaded(AdModel model) {}
        @Override
        public void onAdLoadFailed(AdModel model) {}
        @Override
        public void onAdClicked(AdModel model) {
            AnalyticsLogger.logInterClick("other");
        }
        @Override
        public void onAdDismissed(AdModel model) {
            presenter.onStopTimer();
        }
        @Override
        public void onAdShown(AdModel model, String placement, String error) {
            AnalyticsLogger.logInterPlay("other");
        }
    };

    /**
     * Lets other game components ask the presenter whether input is currently accepted.
     */
    public boolean canInteract() {
        return presenter.canInteract();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        cardBackState = NewCardTrackers.cardBack();
        cardFaceState = NewCardTrackers.cardFace();
        backgroundState = NewCardTrackers.background();

        prefs = getSharedPreferences("user_setting",MODE_PRIVATE);

        // main window content view
        setContentView(R.layout.activity_calvenex);

        // Volume keys then control the music stream, the same stream the pre-21 SoundPool
        // constructor uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        handler = new Handler(Looper.getMainLooper());

        presenter = new GamePresenter(this, this);

        // The order matters. initAds asks the presenter about ads, and setupBoard builds
        // layoutMetrics, which every cardWidth and cardHeight call reads. setupBoard also ends
        // with presenter.onFirstShow, so the overlays exist before the presenter draws.
        initState();
        initAds();
        setupBoard();
        checkSyncMode();
        // The first idle tick comes two seconds after creation.
        startIdleTimer();
        initAnimation();
        initSounds();
        presenter.registerListeners();
        // Today's bonus: the dialog closes at once when there is none to take; its result (code 7)
        // starts the presenter.
        DailyBonusDialog.start(this, 7);
    }

    private void initAnimation() {
        animationController = new CardAnimationController(this, renderView, R.raw.animations);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the theme, setting and new-game indicators on every return to the screen, then
        // resumes the presenter's timer.
        updateThemeIcon();
        updateSettingIcon();
        updateNewGameRedPoint();
        presenter.resumeTimer();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Cancels the deal animations, then cancels hint and move animators and hides the
        // overlays, and pauses the game timer last.
        stopAnimations();
        showHintView();
        presenter.pauseTimer();
    }

    @Override
    protected void onStop() {
        // The presenter pauses before the superclass stops. The EventBus unregistration pairs with
        // the registration in onStart.
        presenter.onPause();

        super.onStop();
        FlurryAgent.onEndSession(CalvenexActivity.this);
        if (adViewMonitor != null) adViewMonitor.stop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy()
    {
        // idleTimer and soundPool are created in onCreate, so both are non-null here. Setting
        // soundPool to null makes later playSound calls do nothing.
        presenter.unregisterListeners();
        idleTimer.cancel();
        cancelSyncTimer();
        soundPool.release();
        soundPool = null;

        bannerAd.destroy();

        super.onDestroy();
        if (redPointAnimator != null && redPointAnimator.isRunning()) {
            redPointAnimator.cancel();
            redPointAnimator = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringValue value) {
        LocaleUtil.applyStoredLocale(this);
        refreshStatusTexts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Placeholder placeholder) {
        presenter.stopTimers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseEvent event) {
        presenter.buyInApp(event.getProductId(), event.getResult());
    }

    /**
     * Rebuilds every visible text after a locale change: formats, the three status values, text
     * direction and button labels. The mode label is updated only for a non-zero mode, because
     * showGameMode throws for anything other than 1 to 3.
     */
    private void refreshStatusTexts() {
        Calvenex calvenex = presenter.getGame();
        updateTextFormats();
        int score = calvenex.getScore();
        int time = calvenex.getElapsedTime();
        int moves = calvenex.getMoveCount();
        showScore(score);
        showTime(time);
        showMoves(moves);
        boolean rtl = LocaleUtil.isRtl(this);
        mTvScore.setDirection(rtl ? CalvenexStatusTextView.TextDirection.RTL : CalvenexStatusTextView.TextDirection.LTR);
        mTvTime.setDirection(rtl ? CalvenexStatusTextView.TextDirection.RTL : CalvenexStatusTextView.TextDirection.LTR);
        mTvMove.setDirection(rtl ? CalvenexStatusTextView.TextDirection.RTL : CalvenexStatusTextView.TextDirection.LTR);
        mTvSetting.setText(R.string.setting);
        mTvTheme.setText(R.string.themes);
        mTvPlay.setText(R.string.newgame);
        mTvHint.setText(R.string.hint_btn);
        mTvUndo.setText(R.string.undo);
        mTvAutoComplete.setText(R.string.auto_complete_title);
        if (calvenex.getMode() != 0) {
            showGameMode(calvenex.getMode());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The three ad wrappers always get the new orientation. The board is rebuilt only on a
        // real orientation change: face constraints, screen size, metrics, pile layout, card size,
        // and then presenter.restoreView to reposition the cards. The new orientation is stored
        // last.
        Log.d("hhh", "onConfigurationChanged:" + newConfig);
        super.onConfigurationChanged(newConfig);
        bannerAd.setOrientation(newConfig.orientation);
        interstitialAd.setOrientation(newConfig.orientation);
        settingsInterstitialAd.setOrientation(newConfig.orientation);
        if (newConfig.orientation != orientation) {
            applyFaceLayout(presenter.isLeftHand());
            updateScreenMetrics();
            layoutMetrics = LayoutMetrics.createMetrics(screenWidth, screenHeight, getTopMargin(), newConfig.orientation);
            layoutMetrics.computeLayout();
            pileLayout.setMetrics(layoutMetrics);
            updateCardSize();
            presenter.restoreView();
            orientation = newConfig.orientation;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the dialogs started here: 1 new game, 2 no hint, 3 rating, 4
        // victory, 5 quit, 6 beginner guidance, 7 daily bonus, 8 settlement, 9 settings, 10
        // themes, 11 magic store with auto finish, 12 daily challenge.
        if (requestCode == 5) {
            // A confirmed quit (result 1) sends the user to the home screen with a new-task
            // intent. If starting that intent throws, the activity finishes instead.
            if (resultCode == 1) {
                try {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } catch (Exception e) {
                    finish();
                }
            }
            return;
        }
        if (requestCode == 4) {
            presenter.onRestart();
            return;
        }
        if (requestCode == 1) {
            handleNewGameResult(resultCode);
            return;
        }
        if (requestCode == 2) {
            handleMagicResult(resultCode);
            return;
        }
        if (requestCode == 3) {
            presenter.showRestart();
            return;
        }
        if (requestCode == 6) {
            Log.i("CalvenexActivity", "on activity result: beginner guidance");
            presenter.redealQuietly();
            return;
        }
        if (requestCode == 7) {
            presenter.onStart();
            return;
        }
        if (requestCode == 8) {
            presenter.onVictoryConfirmed();
            return;
        }
        // Codes 9 and 10 skip this block and reach the settings interstitial at the end. Codes
        // this method does not handle go to the superclass.
        if (requestCode != 9 && requestCode != 10) {
            if (requestCode == 11) {
                presenter.autoCompleteAction();
                return;
            }
            if (requestCode == 12) {
                // Only result 1 with data starts a challenge. The chosen date comes back as a
                // serializable LocalDate under "key_select_date".
                if (resultCode == 1 && data != null) {
                    LocalDate serializableExtra = (LocalDate) data.getSerializableExtra("key_select_date");
                    presenter.startDailyChallenge(serializableExtra);
                }
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Same ad test as showInterstitial: the interstitial runs only when isAdEnabled returns
        // false.
        if (!presenter.isAdEnabled()) {
            settingsInterstitialAd.show();
        }
    }

    /**
     * Handles the no-hint dialog's result: 1 redeal, 2 reset, 3 restart, 4 daily challenge, 5
     * checkGameEnd(true); any other code does nothing. Codes 3 and 4 mean the opposite of those in
     * handleNewGameResult, so each table must stay matched to its own dialog.
     */
    private void handleMagicResult(int resultCode) {
        if (resultCode == 1) {
            presenter.redeal();
            return;
        } else if (resultCode == 2) {
            presenter.resetGame();
            return;
        } else if (resultCode == 4) {
            showDailyChallengeDialog(false, false);
            return;
        } else if (resultCode == 3) {
            presenter.restartGame();
            return;
        } else if (resultCode == 5) {
            presenter.checkGameEnd(true);
        }
    }

    /**
     * Handles the new game dialog's result: 1 redeal, 2 reset, 3 daily challenge, 4 restart; any
     * other code does nothing.
     */
    private void handleNewGameResult(int resultCode) {
        if (resultCode == 1) {
            presenter.redeal();
            return;
        } else if (resultCode == 2) {
            presenter.resetGame();
            return;
        } else if (resultCode == 3) {
            showDailyChallengeDialog(false, false);
            return;
        } else if (resultCode == 4) {
            presenter.restartGame();
            return;
        }
    }

    /**
     * The selected state of the theme icon stands for its red point. It is on when any of the
     * three new-card trackers has something new, or when RedPointHelper asks for it.
     */
    public void updateThemeIcon() {
        boolean themeRedPoint = cardFaceState.hasNewCard() || cardBackState.hasNewCard() || backgroundState.hasNewCard() || RedPointHelper.showThemeRedPoint(this);
        mIvTheme.setSelected(themeRedPoint);
    }

    /**
     * The selected state of the setting icon mirrors RedPointHelper's language red point.
     */
    public void updateSettingIcon() {
        mIvSetting.setSelected(RedPointHelper.showLanguageRedPoint(this));
    }

    public void updateNewGameRedPoint() {
        boolean isToday = ChallengeRepository.getInstance().isChallenged(LocalDate.now());
        // The pulsing red dot shows while today's challenge is not done. Each call on a not-done
        // day stops the previous animator and starts a new one.
        if (!isToday) {
            mIvNewGameRedPoint.setVisibility(View.VISIBLE);
            if (redPointAnimator != null) {
                redPointAnimator.cancel();
            }
            // Both axes scale 1 to 1.2 and back to 1. The set's 800 ms duration applies to each
            // child, and the children repeat forever until cancelled.
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(mIvNewGameRedPoint, "scaleX", 1f, 1.2f, 1f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(mIvNewGameRedPoint, "scaleY", 1f, 1.2f, 1f);
            anim1.setRepeatCount(ObjectAnimator.INFINITE);
            anim2.setRepeatCount(ObjectAnimator.INFINITE);
            redPointAnimator = new AnimatorSet();
            redPointAnimator.playTogether(anim1, anim2);
            redPointAnimator.setDuration(800);
            redPointAnimator.start();
        } else {
            // On a completed day, the animator is cancelled and dropped only if it is still
            // running.
            mIvNewGameRedPoint.setVisibility(View.GONE);
            if (redPointAnimator != null && redPointAnimator.isRunning()) {
                redPointAnimator.cancel();
                redPointAnimator = null;
            }
        }
    }

    /**
     * The card view map must exist before presenter.start, since the presenter may call back into
     * view methods that read it.
     */
    private void initState()
    {
        initialized = false;
        cardViews = new HashMap<Card, CardView>();

        presenter.start();
    }

    /**
     * When the ad config's update type is 2, the one-minute rate dialog timer starts at launch.
     * applyUpdateState can start or cancel the same timer later.
     */
    private void checkSyncMode() {
        AdConfigManager adConfig = AdConfigManager.getInstance();
        if (2 == adConfig.getUdType()) {
            startSyncTimer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(CalvenexActivity.this);
        if (adViewMonitor != null) adViewMonitor.start();

        EventBus.getDefault().register(this);
    }

    /**
     * Both ad wrappers are always created for the current orientation. When isAdEnabled is true,
     * the method returns before any listener or banner display, though the banner has already had
     * onResume. In a restricted country, the interstitial listeners are attached but no banner is
     * shown and adViewMonitor stays null.
     */
    void initAds() {
        int orientation = getResources().getConfiguration().orientation;
        bannerAd = new OrientationAdView(orientation, AdManager.getBanner("portBanner"), AdManager.getBanner("landBanner"));
        bannerAd.onResume(this);
        interstitialAd = new OrientationInterAd(orientation, AdManager.getInterstitial("portInterstitial"), AdManager.getInterstitial("landInterstitial"));
        settingsInterstitialAd = new OrientationInterAd(orientation, AdManager.getInterstitial("settingPortInter"), AdManager.getInterstitial("settingLandInter"));
        if (presenter.isAdEnabled()) {
            return;
        }
        interstitialAd.setListener(interstitialListener);
        settingsInterstitialAd.setListener(new AdModelListener() {
            @Override
            public void onAdLoaded(AdModel model) {
            }

            @Override
            public void onAdLoadFailed(AdModel model) {
            }

            @Override
            public void onAdClicked(AdModel model) {
                AnalyticsLogger.logInterClick("dialog");
            }

            @Override
            public void onAdDismissed(AdModel model) {
            }

            @Override
            public void onAdShown(AdModel model, String placement, String error) {
                AnalyticsLogger.logInterPlay("dialog");
            }
        });
        if (isRestrictedCountry()) {
            return;
        }
        // The monitor tracks the banner across onStart and onStop. The banner listener only logs
        // load results and reports clicks to the monitor.
        adViewMonitor = new AdViewMonitor(this, bannerAd);
        BannerAdListener listener = new BannerAdListener() {

            @Override
            public void onAdLoaded(BannerAd nativeAd) {
                Log.d("hhh", "banner ad onSuccess");
            }

            @Override
            public void onAdLoadFailed(BannerAd nativeAd) {
                Log.d("hhh", "banner ad onFailure");
            }

            @Override
            public void onAdClicked(BannerAd nativeAd) {
                adViewMonitor.markClicked();
            }
        };
        bannerAd.setListener(listener);
        bannerAd.showIn(mAdContainer);
    }

    @Override
    public void destroyBanner() {
        bannerAd.destroy();
    }

    /**
     * Board setup order: face constraints, screen size, orientation, text formats, slot arrays (4
     * foundations, 7 tableau columns, 13 overlays), drag listener. setupNewCardViews then computes
     * the metrics and hands control to the presenter.
     */
    private void setupBoard() {
        this.applyFaceLayout(presenter.isLeftHand());

        /* measure the available playing area size */
        updateScreenMetrics();
        orientation = this.getResources().getConfiguration().orientation;

        // initialize formatting templates
        updateTextFormats();
        boolean rtl = LocaleUtil.isRtl(this);
        mTvScore.setDirection(rtl ? CalvenexStatusTextView.TextDirection.RTL : CalvenexStatusTextView.TextDirection.LTR);
        mTvTime.setDirection(rtl ? CalvenexStatusTextView.TextDirection.RTL : CalvenexStatusTextView.TextDirection.LTR);
        mTvMove.setDirection(rtl ? CalvenexStatusTextView.TextDirection.RTL : CalvenexStatusTextView.TextDirection.LTR);

        // build up the card slots & the new card views
        foundationViews = new CardView[4];
        tableauSlots = new CardView[7];

        newCardViews = new CardView[13];

        dragListener = new CardDragListener(this);

        setupNewCardViews();
    }

    /**
     * Both branches give the same patterns. Direction is handled instead in showMoves, showTime
     * and showScore, which swap label and value.
     */
    private void updateTextFormats() {
        if (LocaleUtil.isRtl(this)) {
            moveFormat = "%s";
            timeFormat = "%1$s:%2$s";
            scoreFormat = "%s";
        } else {
            moveFormat = "%s";
            timeFormat = "%1$s:%2$s";
            scoreFormat = "%s";
        }
    }

    @OnClick
    public void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.vgAutoComplete: {
                presenter.onResume();
                break;
            }
            case R.id.ll_hint:
                AnalyticsLogger.logHintClick(isLandscape());
                presenter.onHint();
                break;
            case R.id.ll_new_game:
                presenter.showNoHints();
                break;
            case R.id.ll_undo:
                AnalyticsLogger.logUndoClick(isLandscape());
                presenter.onUndo();
                break;
            case R.id.ll_theme:
                presenter.openSettings();
                break;
            case R.id.ll_setting:
                presenter.showRanking();
                break;
            case R.id.card_parent:
                setAdVisible(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each new touch, the start of any gesture, is passed to the presenter and starts the idle
        // count again before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            presenter.onGiveUp();
            resetIdleCounter();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Right-handed play adds the views first to last; left-handed adds them last to first. With 5
     * views, left-handed adds indexes 4, 3, 2, 1, 0 and the loop stops when the index reaches -1.
     */
    private void reorderBottomViews(boolean isLeftHand) {
        int index = isLeftHand ? mBottomViews.length - 1 : 0;
        mOpBar.removeAllViews();
        while (index >= 0 && index < mBottomViews.length) {
            mOpBar.addView(mBottomViews[index], mBottomViews[index].getLayoutParams());
            index += isLeftHand ? -1 : 1;
        }
    }

    /**
     * Tells the presenter to cancel its pending timeouts when undo is clicked.
     */
    public void onUndoClicked() {
        presenter.cancelTimeouts();
    }

    /**
     * Each overlay is a card plus glow padding on every side, so a card 100 px wide with 6 px
     * padding gives a 112 px overlay. They start invisible inside mCardParent.
     * presenter.onFirstShow runs only after metrics and overlays exist.
     */
    private void setupNewCardViews() {
        layoutMetrics = LayoutMetrics.createMetrics(screenWidth, screenHeight, getTopMargin(),
            getResources().getConfiguration().orientation);
        layoutMetrics.computeLayout();
        pileLayout.setMetrics(layoutMetrics);
        updateCardSize();
        for (int i = 0; i < 13; i++)
        {
            newCardViews[i] = new CardView(Card.createEmpty(), 0.f, 0.f, cardWidth() + 2 * CardView.getGlowPadding(),
                    cardHeight() + 2 * CardView.getGlowPadding(), this, this);
            newCardViews[i].setGlow(true);
            newCardViews[i].setVisibility(View.INVISIBLE);
            mCardParent.addView(newCardViews[i]);
        }
        presenter.onFirstShow();
    }

    /**
     * Up to four sounds can play at once. The three clips are loaded once, and their ids are
     * stored under keys 1 to 3 for playSound.
     */
    private void initSounds()
    {
        // Build the sound player
        if (Build.VERSION.SDK_INT >= 21) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .build();
        } else {
            //noinspection deprecation
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        }

        soundIds = new SparseIntArray();
        soundIds.put(1, soundPool.load(this, R.raw.shuffle, 1));
        soundIds.put(2, soundPool.load(this, R.raw.click, 1));
        soundIds.put(3, soundPool.load(this, R.raw.click_quick, 1));
    }

    @Override
    public void startAnimation(){
        // Pulses the new game button between 100% and 108% around its centre, every 500 ms,
        // reversing forever. clearAnimation first keeps repeated calls from stacking, and
        // applyGameState clears the pulse.
        Animation animation = new ScaleAnimation(1f, 1.08f, 1f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        mLLPlay.clearAnimation();
        mLLPlay.setAnimation(animation);
        mLLPlay.animate();
    }

    @Override
    public void setArtStyle(int style) {
        // Passes the art style to Card's static setting, which all cards share.
        Card.setArtStyle(style);
    }

    /**
     * CardView keeps one static card size for all views. The float metrics are truncated to whole
     * pixels here.
     */
    private void updateCardSize() {
        CardView.setCardWidth((int) cardWidth());
        CardView.setCardHeight((int) cardHeight());
    }

    /**
     * Reads the default display's pixel size, which sets isPortrait and feeds LayoutMetrics.
     */
    private void updateScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public boolean showInterstitial()
    {
        // Returns true only when ads are not disabled and the interstitial actually showed.
        // Because of the short-circuit, show is never called when isAdEnabled is true.
        return !presenter.isAdEnabled() && interstitialAd.show();
    }

    /**
     * Lays every card view onto the stock position at its current size, at once and without
     * animation.
     */
    @Override
    public void resetTimer() {
        Point posPoint = getStockPosition();

        for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
            CardView cardView = entry.getValue();
            cardView.layout(posPoint.x, posPoint.y, posPoint.x + cardView.getWidth(), posPoint.y + cardView.getHeight());
            cardView.requestLayout();
        }
    }

    @Override
    public void setAutoCompleteVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the auto-complete group takes no space when hidden.
        mVgAutoComplete.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void shakeCards(List<Card> cards) {
        // Every card must have a view, since rotateCards calls setRotation on each list entry.
        final List<CardView> views = new ArrayList<>();
        for (Card card : cards) {
            views.add(cardViews.get(card));
        }
        // Rotation runs 0, 40, -40, 40, -40, 0 degrees within 100 ms, so the cards end upright.
        ValueAnimator shakeAnim = ValueAnimator.ofFloat(0, 40, -40, 40, -40, 0);
        shakeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotateCards(views, animation);
            }
        });
        shakeAnim.setDuration(100);
        shakeAnim.start();
    }

    private static void rotateCards(List<CardView> views, ValueAnimator animation) {
        for (CardView view :views){
            view.setRotation((float) animation.getAnimatedValue());
        }
    }

    @Override
    public void applyGameState(Calvenex calvenex, boolean newGame) {
        // The counter moves on each new state and drives the ad and update checks. The board is
        // then reset: cards gathered on the stock, pulse stopped, hint enabled, auto-complete
        // hidden, counters zeroed, and finally presenter.onResumeGame.
        moveCounter += 1;
        onMoveCountChanged(moveCounter);

        // reset the card views & the current animation
        resetTimer();
        mLLPlay.clearAnimation();
        setHintEnabled(true);

        setAutoCompleteVisible(false);
        showMoves(0);
        showTime(0);
        showScore(0);
        presenter.onResumeGame(newGame);
    }

    /**
     * Highlight some cards with a pulsing glow.
     *
     * @param cards the cards to highlight
     */
    @Override
    public void highlightCards(final List<Card> cards)
    {
        // Overlays 0 to count-1 take card copies through flipCards, so no more than 13 cards can
        // be highlighted. The glow fades in from 0 to 1 every 800 ms without end, so the set ends
        // only when cancelled. Android calls onAnimationEnd after cancel, so the cleanup listener
        // still hides the overlays.
        flipCards(cards);

        final int count = cards.size();
        ValueAnimator removalAnimator = ValueAnimator.ofFloat(0f, 1f);
        removalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < count; i++) {
                    newCardViews[i].setGlowAlpha((float)animation.getAnimatedValue());
                }
            }
        });
        removalAnimator.setRepeatCount(ValueAnimator.INFINITE);
        removalAnimator.setDuration(800);

        // setup the animator cleanup
        animatorSet = createCleanupAnimatorSet();
        animatorSet.play(removalAnimator);
        animatorSet.start();
    }

    @Override
    public void highlightStock()
    {
        // Overlay 0 gets no card, is made visible and is laid over the stock slot. Its glow alpha
        // then repeats 0 to 1 every 800 ms until the set is cancelled.
        newCardViews[0].setNewCard(null);
        newCardViews[0].setVisibility(View.VISIBLE);
        placeOn(newCardViews[0], stockView);
        ValueAnimator removalAnimator = ValueAnimator.ofFloat(0f, 1f);
        removalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                newCardViews[0].setGlowAlpha((float)animation.getAnimatedValue());
            }
        });
        removalAnimator.setRepeatCount(ValueAnimator.INFINITE);
        removalAnimator.setDuration(800);

        // setup the animator cleanup
        animatorSet = createCleanupAnimatorSet();
        animatorSet.play(removalAnimator);
        animatorSet.start();
    }

    /**
     * The flag is used as the left-handed choice. The pile layout is rebuilt from the current
     * metrics, the bottom bar is reversed, and the mirrored constraint file is applied.
     */
    @Override
    public void setHintVisible(boolean visible) {
        
        this.pileLayout = PileLayout.createLayout(layoutMetrics, visible);
        reorderBottomViews(visible);
        applyFaceLayout(visible);
    }

    private void applyFaceLayout(boolean leftHand) {
        // Switches between the left-handed and the default constraint layout for the face
        // container.
        ConstraintSet set = new ConstraintSet();
        if (leftHand) {
            set.clone(this, R.layout.constraint_face_left);
        } else {
            set.clone(this, R.layout.view_face);
        }
        // Cloning a layout resets visibility, so the current visibility of these views is copied
        // over before the set is applied.
        set.setVisibility(R.id.adContainer, mAdContainer.getVisibility());
        set.setVisibility(R.id.tv_time, mTvTime.getVisibility());
        set.setVisibility(R.id.tv_move, mTvMove.getVisibility());
        set.setVisibility(R.id.opBar, mOpBar.getVisibility());
        set.setVisibility(R.id.tvMode, tvMode.getVisibility());
        set.setVisibility(R.id.vgAutoComplete, mVgAutoComplete.getVisibility());
        // On a tall portrait screen the mode label gets a 90 dp bottom margin.
        if (OrientationUtil.isPortrait() && ScreenSizeUtil.getScreenHeight(this) / ScreenSizeUtil.getDensity(this) >= 720) {
            set.setMargin(R.id.tvMode, ConstraintSet.BOTTOM, DensityUtil.dpToPx(this, 90));
        }
        set.applyTo(clFace);
    }

    /**
     * The availability query on even counts does not use its result. applyUpdateState then runs on
     * every move and can show dialogs each time.
     */
    private void onMoveCountChanged(int moveCount) {
        updateAdPending();
        if (moveCount % 2 == 0) {
            AdConfigManager.getInstance().isAdAvailable();
        }
        applyUpdateState();
    }

    @Override
    public void showNoHintDialog()
    {
        NoHintDialog.start(this, 2);
    }

    private ValueAnimator createHintFadeAnimator(String text) {
        // Sets the text first; the returned animator then drives the text view's alpha over 1700
        // ms.
        mHintTextView.setText(text);
        ValueAnimator hintFadeAnimator = ObjectAnimator.ofFloat(mHintTextView, "alpha", 0, 1);
        hintFadeAnimator.setDuration(1700);
        hintFadeAnimator.setInterpolator(new TimeInterpolator() {
            // setDuration must come before this, because c is computed from the duration when the
            // interpolator is built. Here c = 100/1700, about 0.059, and d is about 0.941. A
            // fraction of 0.03 gives about 0.51, 0.5 gives 1, and 0.97 gives about 0.51 again, so
            // the text fades in and out over the first and last 100 ms.
            private float c = 100f / hintFadeAnimator.getDuration(); // defines length of fade-in and fade-out phases
            private float d = 1.f - c;  
            @Override
            public float getInterpolation(float x) {
                return x < c
                    ? x / c
                    : x < d ? 1f : (1-x)/c;
            }
        });
        return hintFadeAnimator;
    }

    @Override
    public void showRecycleHint()
    {
        // Overlay 0 covers the stock and fades 0 to 1 to 0 over the same 1700 ms as the recycle
        // text. Both animators are finite, so the set ends by itself and its cleanup hides the
        // overlay and the text.
        newCardViews[0].setNewCard(null);
        newCardViews[0].setVisibility(View.VISIBLE);
        placeOn(newCardViews[0], stockView);

        ValueAnimator hintFadeAnimator = createHintFadeAnimator(getString(R.string.hint_recycle_card));

        ObjectAnimator glowAlphaAnimator = ObjectAnimator.ofFloat(newCardViews[0], "alpha", 0f, 1f, 0f);
        glowAlphaAnimator.setDuration(hintFadeAnimator.getDuration());

        // setup the animator cleanup
        animatorSet = createCleanupAnimatorSet();
        animatorSet.playTogether(hintFadeAnimator, glowAlphaAnimator);
        animatorSet.start();
    }

    /**
     * Returns an AnimatorSet which will reset all card views and hide the hint area when completed.
     *
     * @return  the AnimatorSet
     */
    public AnimatorSet createCleanupAnimatorSet()
    {
        // Returns a set whose end, whether natural or after cancel, hides visible overlays and the
        // hint text. Callers store it in animatorSet so that showHintView can cancel it.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                resetAnimationViews();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        return animatorSet;
    }

    @Override
    public void showNewGameDialog()
    {
        // Result code 1 is handled by handleNewGameResult.
        NewGameDialog.start(this, 1);
    }

    @Override
    public void resetCards()
    {
        // cancel any running animations
        stopAnimations();
    }

    @Override
    public void setTableau(ArrayList<ArrayList<Card>> tableau)
    {
        // One list of views per tableau pile, in pile order. A card without a view adds null.
        final List<List<View>> candidates = new ArrayList<>();

        for (int i = 0; i < tableau.size(); i++) {
            ArrayList<Card> pile = tableau.get(i);
            List<View> cardViewTableau = new ArrayList<>();
            for (Card c : pile) {
                cardViewTableau.add(cardViews.get(c));
            }
            candidates.add(cardViewTableau);
        }

        // Shared end-of-deal handling. It hides the ad during the animation, shows it again
        // afterwards, tells the presenter at once, and resets the card transforms 50 ms later.
        AnimatorListenerAdapter restoreListener = new AnimatorListenerAdapter() {
            // Stays false here, so this listener never reorders flContent itself. In the
            // random-animation path the wrapper below does that instead.
            private boolean reparent = false;
            private int insertIndex;


            @Override
            public void onAnimationStart(Animator animation) {
                showAdContainer(false);
                if (reparent) {
                    insertIndex = flContent.indexOfChild(mCardParent);
                    flContent.removeViewAt(insertIndex);
                    flContent.addView(mCardParent);
                }
            }


            @Override
            public void onAnimationEnd(Animator animation) {
                showAdContainer(true);
                if (reparent) {
                    flContent.removeViewAt(flContent.getChildCount() - 1);
                    flContent.addView(mCardParent, insertIndex);
                }
                restoreLater();
                // presenter.onRetry runs right away, before the delayed transform reset has
                // happened.
                presenter.onRetry();
            }

            private void restoreLater() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetViews(candidates);
                    }
                }, 50);
            }

            // Clears rotation, translation and scale, and puts the pivot back at the centre. Views
            // are brought to front pile by pile, so the last card of the last pile ends up on top.
            private void resetViews(List candidates) {
                Iterator pileIterator = candidates.iterator();
                while (pileIterator.hasNext()) {
                    Iterable candidate = (Iterable) pileIterator.next();
                    Iterator viewIterator = candidate.iterator();
                    while (viewIterator.hasNext()) {
                        View view = (View) viewIterator.next();
                        view.setRotation(0);
                        view.setPivotX(view.getWidth() / 2);
                        view.setPivotY(view.getHeight() / 2);
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                        view.setScaleX(1);
                        view.setScaleY(1);
                        view.bringToFront();
                    }
                }
            }
        };

        // The controller path is taken only when it is initialized and rollChance(14) returns
        // true. Every other deal uses the random animation picker.
        if (animationController.isInitialized() && animationController.rollChance(14)) {

            svgAnimator = animationController.playAnimation(this, cardViews.values());
            svgAnimator.addListener(restoreListener);
            svgAnimator.start();

            Log.i("CalvenexActivity", "play svg animator");
        } else {
            // Moves mCardParent to the end of flContent, so it draws above its siblings during the
            // deal, then puts it back at its old index before forwarding the end. This relies on
            // flContent's children not changing while the animation runs.
            ForwardingAnimatorListener wrapper = new ForwardingAnimatorListener(restoreListener) {
                private int parentIndex;

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    parentIndex = flContent.indexOfChild(mCardParent);
                    flContent.removeViewAt(parentIndex);
                    flContent.addView(mCardParent);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    int childCount = flContent.getChildCount();
                    flContent.removeViewAt(childCount - 1);
                    flContent.addView(mCardParent, parentIndex);
                    super.onAnimationEnd(animation);
                }
            };
            // The picker gets the per-pile view lists, the card size and the screen size, and
            // reports start and end through the wrapper.
            animatorSetGroup = RandomAnimationPicker.playRandom(candidates, cardWidth(), cardHeight(), screenWidth, screenHeight, wrapper);
            animatorSetGroup.start();
            Log.i("CalvenexActivity", "play normal animator");
        }
    }

    private void showAdContainer(boolean visible) {
        // GONE, so the board can use the space while the deal animation runs.
        mAdContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Cancels whichever deal animation is running and drops the reference, so a later call does
     * nothing.
     */
    private void stopAnimations() {
        if (animatorSetGroup != null) {
            animatorSetGroup.cancel();
            animatorSetGroup = null;
        }
        if (svgAnimator != null) {
            svgAnimator.cancel();
            svgAnimator = null;
        }
    }

    @Override
    public void setHintEnabled(boolean enabled) {
        // A disabled hint button is drawn at 35% opacity.
        mLLHint.setEnabled(enabled);
        mLLHint.setAlpha(enabled ? 1.0f : 0.35f);
    }

    @Override
    public void showGameDelayed(Calvenex newGame, int duration) {
        // Only tableau cards are animated. The stock pass inside collectLayoutTargets only records
        // pile data and restacks the stock cards, and its targets are discarded.
        LinkedHashMap<View, Point> positions = collectLayoutTargets(newGame);
        for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
            entry.getValue().invalidate();
        }
        animateMoves(duration, positions);
    }

    @Override
    public void playSound(int sound) {
        if (soundPool != null) {
            // The sound key: 1 shuffle, 2 click, 3 quick click. Other values give id 0 from the
            // array.
            soundPool.play(soundIds.get(sound), 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    /**
     * Creates the slot views and any missing card views. The 12 slots then slide from the start
     * point to their targets in 10 ms with no cleanup listener; the card views are not moved here.
     */
    @Override
    public void showGame(Calvenex newGame)
    {
        createStockAndPiles();
        addAllCardViews(newGame);

        LinkedHashMap<CardView, Point> positions = collectSlotTargets();
        Animator showAnimator = buildMoveAnimator(10, positions, null);

        showAnimator.start();

    }

    @Override
    public void setCardsVisible(boolean visible) {
        // INVISIBLE keeps each card's layout bounds, so later position math still holds.
        for (CardView cardView : cardViews.values()) {
            cardView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public Map<Card, CardView> getCardViewMap() {
        return cardViews;
    }

    /**
     * Lays out every card, overlay and slot at its target immediately, without animation. POS_NONE
     * and -1 mean no overlays are stacked onto a pile.
     */
    @Override
    public void updateGame(Calvenex game) {
        LinkedHashMap<CardView, Point> positions = collectAllPositions(game, MoveAction.Position.POS_NONE, -1);
        positions.putAll(collectSlotTargets());
        for (Map.Entry<CardView, Point> entry : positions.entrySet()) {
            Point position = entry.getValue();
            CardView view = entry.getKey();
            view.layout(position.x, position.y, position.x + view.getWidth(), position.y + view.getHeight());
        }
    }

    @Override
    public void showRatingDialog(int type) {
        RtDialog.start(this, type, 3);
    }

    @Override
    public boolean isAnimating() {
        return isActive();
    }

    /**
     * Only modes 1 to 3 are valid; any other value throws.
     */
    @Override
    public void showGameMode(int mode) {
        String modeText;
        switch (mode) {
            case 1:
                modeText = getString(R.string.game_mode_winning);
                break;
            case 2:
                modeText = getString(R.string.game_mode_random);
                break;
            case 3:
                modeText = getString(R.string.daily_challenge_mode);
                break;
            default:
                throw new RuntimeException("unknown mode: " + mode);
        }
        tvMode.setText(modeText);
    }

    @Override
    public void setModeVisible(boolean visible) {
        tvMode.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMagicStore() {
        // Started without a request code, so no result comes back. The variant below uses code 11,
        // whose result runs auto-complete.
        Intent intent = new Intent(this, MagicStoreDialog.class);
        intent.putExtra("from", "desk");
        intent.putExtra("auto_finish", false);
        startActivity(intent);
    }

    @Override
    public void showMagicStoreForAutoFinish() {
        Intent intent = new Intent(this, MagicStoreDialog.class);
        intent.putExtra("from", "hint");
        intent.putExtra("auto_finish", true);
        startActivityForResult(intent, 11);
    }

    @Override
    public void showBeginnerGuidance() {
        BeginnerGuidanceRuleDialog.start(this,  6);
    }

    @Override
    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void showSettlementDialog() {
        Intent intent = new Intent(this, SettlementAnimDialog.class);
        startActivityForResult(intent, 8);
    }

    @Override
    public void showDailyChallengeDialog(boolean daily, boolean forceNew) {
        // Date choice: forceNew gives today; otherwise a daily-challenge game gives the date
        // parsed from its key; otherwise null.
        Calvenex game = presenter.getGame();
        LocalDate date;
        if (game.isDailyChallenge()) {
            date = DefaultChallengeRepository.parseDate(game.getChallengeKey());
        } else {
            date = null;
        }
        if (forceNew) {
            date = LocalDate.now();
        }
        Log.d("hhh", new StringBuilder().append("showDailyChallengeDialog:").append(date != null ? date.toString() : "null").toString());
        DailyChallengeDialog.start(this, 12, date, daily);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.getInstance().show(this, message, 2000);
    }

    /**
     * MAGIC first plays the effect on the snapshot's first card, so the snapshot must hold at
     * least one card. When the effect ends, the card changes are consumed and this method runs
     * again with MOVE.
     */
    @Override
    public void animateMove(final Calvenex newGame, MoveSnapshot snapshot, final AnimationDuration duration, final MoveAction.Position position, final int column, final int pile) {
        if (duration == AnimationDuration.MAGIC) {
            Card card = snapshot.getCards().get(0);
            CardView cardView = cardViews.get(card);
            Animator animator = MagicEffect.create((ViewGroup) cardView.getRootView(), cardView);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    resetAnimationViewsNoCards();
                    animateMove(newGame, snapshot, AnimationDuration.MOVE, position, column, pile);
                }
            });
            animator.start();
            return;
        }
        // Targets come from the new game state and also record each card's pile type and index.
        LinkedHashMap<CardView, Point> positions = collectAllPositions(newGame, position, column);
        for (Card card : snapshot.getCards()) {
            CardView cardView = cardViews.get(card);
            cardView.setVisibility(View.VISIBLE);
            cardView.bringToFront();
            cardView.postInvalidate();
        }
        mCardParent.postInvalidate();
        // Visible overlays are raised above the moving cards so that hints stay on top.
        for (int i = 0, j = 13; i < j; i++) {
            if (newCardViews[i] != null && newCardViews[i].getVisibility() == View.VISIBLE) {
                newCardViews[i].bringToFront();
            }
        }
        boolean showVictoryAnim = presenter.isShowScoreAnimation();

        if (AnimationDuration.MOVE.equals(duration) || AnimationDuration.UNDO_MOVE.equals(duration)) {
            // The pending card changes are taken here, so a second take in the same move will see
            // none. Score pop-ups are added only for cards revealed by this move and only when the
            // score animation is on.
            Animator flipper = createFlipAnimatorSet(!snapshot.isFlipped() && showVictoryAnim);
            flipper.start();
        } else {
            // For any other duration, the pending card changes are still taken, but the cards are
            // only redrawn and not flipped.
            resetAnimationViewsNoCards();
        }

        // Score pop-ups play after the move, in sequence, only when the snapshot was not flipped
        // and createTransferAnimator returned one.
        Animator animator = createMoveAnimator(duration, positions, position , pile);
        if (animator != null) {

            Animator transferAnim = createTransferAnimator(snapshot, showVictoryAnim);
            if (snapshot.isFlipped() || transferAnim == null) {
                animator.start();
            } else {
                AnimatorSet chainer = new AnimatorSet();
                chainer.playSequentially(animator, transferAnim);
                chainer.start();
            }
        }
        // Only moves with pile == 2 are remembered for showHintView to cancel.
        if (pile == 2) {
            lastMoveAnimator = animator;
        }
    }

    /**
     * Only single-card moves score. A card entering a foundation from any other pile gets TEN, and
     * a card going from waste to tableau gets FIVE. For example, a waste card moved to a
     * foundation gets TEN, and a tableau card moved to another column gets none. A disabled flag,
     * an empty list or several cards give null.
     */
    private Animator createTransferAnimator(MoveSnapshot snapshot, boolean enable) {
        if (!enable) {
            return null;
        }
        List<Card> cards = snapshot.getCards();
        if (cards.isEmpty()) {
            return null;
        }
        if (cards.size() <= 1) {
            Card card = cards.get(0);
            CardView view = cardViews.get(card);
            boolean toFoundation = snapshot.getTo() == MoveAction.Position.POS_FOUNDATION;
            boolean fromFoundation = snapshot.getFrom() == MoveAction.Position.POS_FOUNDATION;
            if (toFoundation && !fromFoundation) {
                return ScoreEffect.create(view, ScoreEffect.Points.TEN);
            } else {
                boolean toTableau = snapshot.getTo() == MoveAction.Position.POS_TABLEAU;
                boolean fromWaste = snapshot.getFrom() == MoveAction.Position.POS_WASTE;
                if (toTableau && fromWaste) {
                    return ScoreEffect.create(view, ScoreEffect.Points.FIVE);
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    public void bringCardsToFront() {
        // Sets the z-order stock, waste, tableau 0 to 6, then foundation 0 to 3. Each call raises
        // the view above all others, so foundation cards end on top.
        final Calvenex game = presenter.getGame();
        for (Card card : game.getStock()) {
            CardView view = cardViews.get(card);
            view.bringToFront();
        }
        for (Card card : game.getWaste()) {
            CardView view = cardViews.get(card);
            view.bringToFront();
        }
        for (int i = 0, j = 7; i < j; i++) {
            ArrayList<Card> tableau = game.getTableau(i);
            for (Card card : tableau) {
                CardView view = cardViews.get(card);
                view.bringToFront();
            }
        }
        for (int i = 0, j = 4; i < j; i++) {
            ArrayList<Card> foundations = game.getFoundation(i);
            for (Card card : foundations) {
                CardView view = cardViews.get(card);
                view.bringToFront();
            }
        }
    }

    private Animator createMoveAnimator(AnimationDuration duration, Map<CardView, Point> positions, final MoveAction.Position position, final int pile) {
        // When the move ends, the base cleanup runs, the piles are restacked and the presenter
        // receives the move result. If nothing needs to move, buildMoveAnimator runs this listener
        // at once.
        AnimatorCleanupListener cleanupListener = new AnimatorCleanupListener((View) null) {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bringCardsToFront();
                presenter.onMoveResult(position, pile);
            }
        };
        return buildMoveAnimator(duration.getDuration(), positions, cleanupListener);
    }

    private void resetAnimationViewsNoCards() {
        // Takes and consumes the game's pending card changes without animating them, so a later
        // take in the same move sees none.
        for (CardChange change : getGame().takeCardChanges()) {
            Card card = change.getCard();
            CardView cardView = getCardView(card);
            cardView.invalidate();
        }
    }

    private Animator createFlipAnimatorSet(final boolean revealCards) {
        // Each changed card flips toward its current face. Score pop-ups are added only when
        // revealCards is set and only for changes that are not reverts.
        AnimatorSet flipper = new AnimatorSet();
        List<CardChange> changes = getGame().takeCardChanges();
        List<Animator> anims = new ArrayList<Animator>();
        for (CardChange change : changes) { 
            Card card = change.getCard();
            CardView cardView = getCardView(card);
            cardView.invalidate();
            Animator f = CardFlipAnimator.createFlipAnimator(cardView, card.isFaceUp());
            anims.add(f);
            if (revealCards && !change.isReverted()) {
                Animator anim = ScoreEffect.create(cardView, ScoreEffect.Points.FIVE);
                anims.add(anim); 
            }
        }
        flipper.playTogether(anims);
        return flipper;
    }
    /**
     * The passes run in the order tableau, stock, waste, foundation. This fixes the z-order, since
     * each pass brings its views to front, and a view listed twice keeps its first insertion slot
     * but takes the later point.
     */
    private LinkedHashMap<CardView, Point> collectAllPositions(Calvenex game, MoveAction.Position destPos, int subPile) {
        LinkedHashMap<CardView, Point> viewTargets = new LinkedHashMap<>();
        Map<CardView, Point> tableauTargets = collectTableauTargets(game, destPos, subPile);
        viewTargets.putAll(tableauTargets);
        Map<CardView, Point> stockTargets = collectStockTargets(game);
        viewTargets.putAll(stockTargets);
        Map<CardView, Point> wasteTargets = collectWasteTargets(game, destPos);
        viewTargets.putAll(wasteTargets);
        Map<CardView, Point> foundationTargets = collectFoundationTargets(game, destPos, subPile);
        viewTargets.putAll(foundationTargets);
        return viewTargets;
    }

    /**
     * Returns tableau targets only. The stock call is there for its side effects of recording pile
     * data and raising the stock cards.
     */
    private LinkedHashMap<View, Point> collectLayoutTargets(Calvenex game) {
        LinkedHashMap<View, Point> viewTargets = new LinkedHashMap<>();
        viewTargets.putAll(collectTableauTargets(game, MoveAction.Position.POS_NONE, -1));
        collectStockTargets(game);
        return viewTargets;
    }

    @Override
    public Rect getStackBounds(CardView view, List<Card> cards) {
        // Height grows by one face-up step per card after the first. A 150 px card with a 30 px
        // step and 4 cards gives 150 + 90 = 240 px. A null or empty list gives one card's height.
        float cardHeight = cardHeight();
        if (cards != null && cards.size() > 0) {
            int stepHeight = cards.size() - 1;
            cardHeight += stepHeight * layoutMetrics.getFaceUpStep();
        }
        return new Rect(view.getLeft(), view.getTop(), (int) (view.getLeft() + cardWidth()), (int) (view.getTop() + cardHeight));
    }

    /**
     * Take a card view and determine its boundaries on the board (card size).
     *
     * @param view    the card view
     * @return  a Rect for the view's location
     */
    @Override
    public Rect getCardBounds(CardView view) {
        // Uses the layout card size, not the view's own size, so glow padding is left out of the
        // bounds.
        Rect bounds = new Rect(view.getLeft(), view.getTop(), (int)(view.getLeft() + cardWidth()), (int)(view.getTop() + cardHeight()));
        return bounds;
    }

    @Override
    public boolean canDropOn(CardView view) {
        // In portrait, a drop counts when the view's vertical centre is above the top margin plus
        // one card height plus the extra gap. In landscape, the pile layout decides by the view's
        // centre x.
        if (isPortrait()) {
            int centerYDistance = view.getTop() + view.getHeight() / 2;
            return centerYDistance < getTopMargin() + cardHeight() + layoutMetrics.getExtraGap();
        } else {
            final int centerXPos = view.getLeft() + view.getWidth() / 2;
            return pileLayout.containsX(centerXPos);
        }
    }

    @Override
    public void flipCards(List<Card> cards)
    {
        // Overlay i gets a copy of card i with the same rank, suit and face, laid over the card's
        // current view. More than 13 cards would run past the overlay array.
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            Card clone = new Card(card.getRank(), card.getSuit());
            clone.setFaceUp(card.isFaceUp());
            newCardViews[i].setNewCard(clone);
            newCardViews[i].setVisibility(View.VISIBLE);
            CardView oldView = cardViews.get(card);
            placeOn(newCardViews[i], oldView);
        }
    }

    /**
     * Moves the overlay into mCardParent if it sits elsewhere. Its bounds are then grown by the
     * glow padding on every side, matching the size the overlay was created with, and it is raised
     * on top.
     */
    private void placeOn(CardView newView, CardView outView) {
        ViewParent parent = newView.getParent();
        if (parent != mCardParent) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newView);
            }
            mCardParent.addView(newView);
        }
        newView.layout(
            (int)(outView.getLeft() - CardView.getGlowPadding()),
            (int)(outView.getTop() - CardView.getGlowPadding()),
            (int)(outView.getRight() + CardView.getGlowPadding()),
            (int)(outView.getBottom() + CardView.getGlowPadding()));
        newView.bringToFront();
    }

    @Override
    public void clearHint() {
        // Removes every child, including slot and overlay views. newCardViews and the slot arrays
        // still point at the removed views afterwards.
        mCardParent.removeAllViews();
        cardViews.clear();
    }

    @Override
    public void playFlowerBurst(Card card) {
        // The burst is drawn at the card's view, styled by its suit and by whether the device is a
        // tablet.
        FlowerBurst.playBurst(this, cardViews.get(card), card.getSuit(), DisplayUtil.isTablet(this));
    }

    @Override
    public void showVictory(VictoryViewModel.ViewObject vo) {
        VictoryDialog.launch(this, 4, vo);
    }

    @Override
    public void setUndoEnabled(boolean enable) {
        mLLUndo.setEnabled(enable);
        mLLUndo.setAlpha(enable ? 1.0f : 0.35f);
    }

    @Override
    public void showThemes(UserSettings settings) {
        Intent intent = new Intent(this, ThemeDialog.class);
        startActivityForResult(intent, 10);
    }

    @Override
    public void setCardBack(String name) {
        CardView.setCardBack(this, name);
        invalidateCards();
    }

    @Override
    public void setCardImages(CardImages.BackImage value) {
        // The background image is center-cropped to the screen's pixel size.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        GlideWith.with(this).load(value).centerCrop().override(dm.widthPixels, dm.heightPixels).into(ivBackground);
    }

    @Override
    public void showSettings(UserSettings settings) {
        Intent intent = new Intent(this, SettingDialog.class);
        startActivityForResult(intent, 9);
    }

    @Override
    public void animateCards(final List<Card> cards, final MoveAction.Position position, final int row, final int moveNum, final int moves) {
        String hintText;
        // A waste hint shows the draw text. Other hints append a counter, so move 2 of 5 gives the
        // hint text followed by " 2 / 5". After a 100 ms fade-in the presenter animates the hinted
        // move, and the text stays visible until resetAnimationViews sets its alpha to 0.
        if (position == MoveAction.Position.POS_WASTE) {
            hintText = getString(R.string.hint_draw_card);
        } else {
            hintText = getString(R.string.hintmove) + " %1$s / %2$s";
            hintText = String.format(hintText, moveNum, moves);
        }
        mHintTextView.setText(hintText);
        ObjectAnimator mHintAnimator = ObjectAnimator.ofFloat(mHintTextView, "alpha", 0, 1);
        mHintAnimator.setDuration(100);
        mHintAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }


            @Override
            public void onAnimationEnd(Animator animation) {
                presenter.showHintMove(cards, position, row);
            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }


            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mHintAnimator.start();
    }

    @Override
    public void showHintView() {
        // Cancelling the hint set also runs its cleanup through onAnimationEnd.
        // resetAnimationViews runs afterwards in every case, so overlays and text are hidden even
        // when nothing was running.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (lastMoveAnimator != null && lastMoveAnimator.isRunning()) {
            lastMoveAnimator.cancel();
            lastMoveAnimator = null;
        }
        resetAnimationViews();
    }

    private void resetAnimationViews() {
        // Only overlays that are VISIBLE are reset. Their alpha and glow go back to full before
        // they are set to GONE, so the next hint starts from a clean state.
        for (int i = 0, j = 13; i < j; i++) {
            if (newCardViews[i] != null && newCardViews[i].getVisibility() == View.VISIBLE) {
                newCardViews[i].setAlpha(1f);
                newCardViews[i].setGlowAlpha(1f);
                newCardViews[i].clearAnimation();
                newCardViews[i].setVisibility(View.GONE);
            }
        }
        mHintTextView.clearAnimation();
        mHintTextView.setAlpha(0f);
    }

    /**
     * Create the stock, tableau and foundation slot views
     */
    private void createStockAndPiles()
    {
        // All 12 slot views start stacked at the start point with card size. showGame then moves
        // them to their slots. Each call adds a fresh set of slot views to mCardParent.
        stockView = new CardView(Card.PileType.TYPE_STOCK,
            cardWidth(), cardHeight(), this);
        List<CardView> toAdd = new ArrayList<CardView>();
        toAdd.add(stockView);
        for (int i = 0, l = 7; i < l; i++)
        {
            tableauSlots[i] = new CardView(Card.PileType.TYPE_EMPTY, cardWidth(), cardHeight(), this);
            toAdd.add(tableauSlots[i]);
        }
        for (int i = 0, l = 4; i < l; i++) {
            foundationViews[i] = new CardView(Card.PileType.TYPE_FOUNDATION, cardWidth(), cardHeight(), this);
            toAdd.add(foundationViews[i]);
        }
        for (CardView view : toAdd) {
            view.layout((int) startX(), getTopMargin(), (int) (startX() + cardWidth()), (int) (getTopMargin() + cardHeight()));
            mCardParent.addView(view);
        }
    }

    /**
     * @return the height of the cards
     */
    private float cardHeight() {
        // Both size getters read layoutMetrics, so they need setupNewCardViews or
        // onConfigurationChanged to have run first.
        return layoutMetrics.getCardHeight();
    }

    private float cardWidth() {
        return layoutMetrics.getCardWidth();
    }
  
    private void addCardViews(List<Card> cards) {
        for (Card card : cards) {
            if (!cardViews.containsKey(card)) {
                // New card views start at the board's start point and the top margin; only cards
                // not already in the map get one.
                CardView newView = new CardView(card, startX(), getTopMargin(), cardWidth(), cardHeight(), this, this);
                cardViews.put(card, newView);
                mCardParent.addView(newView);
            }
        }
    }

    /**
     * Calculate before-animation start point X for the cards
     *
     * @return  the X value
     */
    private float startX() {
        // Start x of the deal, taken from the layout metrics.
        return layoutMetrics.getStartX();
    }

    /**
     * Build all the card views given the current game state.
     *
     * @param game  the game to be built
     */
    private void addAllCardViews(final Calvenex game) {
        // Creates views for every card in the stock, the waste, the 7 tableau piles and the 4
        // foundations, skipping cards that already have one.
        addCardViews(game.getStock());
        addCardViews(game.getWaste());

        for (int i = 0, l = 7; i < l; i++) {
            addCardViews(game.getTableau(i));
        }

        for (int i = 0, l = 4; i < l; i++) {
            addCardViews(game.getFoundation(i));
        }
    }

    /**
     * Create the animation positions for the stock, tableau, and foundation slot views.
     *
     * @return  LinkedHashMap that maps card views to the animation positions
     */
    private LinkedHashMap<CardView,Point> collectSlotTargets() {
        // The stock slot goes to the stock point, tableau slot i to stack position i, and
        // foundation slot i to card position i.
        LinkedHashMap<CardView, Point> viewTargets = new LinkedHashMap<>();

        Point stockPoint = getStockPosition();
        viewTargets.put(stockView, stockPoint);
        for (int i = 0, l = 7; i < l; i++)
        {
            Point point = pileLayout.getStackPosition(i);
            viewTargets.put(tableauSlots[i], point);
        }
        for (int i = 0, l = 4; i < l; i++) {
            Point point = pileLayout.getCardPosition(i);
            viewTargets.put(foundationViews[i], point);
        }
        return viewTargets;
    }

    /**
     * Is the current board portrait mode
     *
     * @return  boolean indicating portrait
     */
    private boolean isPortrait() {
        // Based on the stored pixel sizes, not on the configuration, so a square screen counts as
        // landscape.
        return screenWidth < screenHeight;
    }

    /**
     * Collect the animation positions for all of the foundation cards.
     *
     * @param game  the current state of the game
     * @return LinkedHashMap that maps card views to the animation positions
     */
    private LinkedHashMap<CardView, Point> collectFoundationTargets(final Calvenex game, MoveAction.Position position, int row)
    {
        // All cards of foundation i share one point and pile on top of each other. Each is
        // recorded with type 0 and its index. When the move targets this foundation, every visible
        // overlay is sent to the same point, offset by the glow padding.
        LinkedHashMap<CardView, Point> viewTargets = new LinkedHashMap<>();

        for (int i = 0, l = 4; i < l; i++) {
            ArrayList<Card> foundation = game.getFoundation(i);
            Point point = pileLayout.getCardPosition(i);
            for (int j = 0; j < foundation.size(); j++) {
                Card card = foundation.get(j);
                CardView view = cardViews.get(card);
                view.bringToFront();
                viewTargets.put(view, point);
                pileTypeByCard.put(card, 0);
                pileIndexByCard.put(card, j);
            }
            if (position != MoveAction.Position.POS_FOUNDATION || i != row) {
            } else {
                for (int j = 0; j < 13; j++) {
                    if (newCardViews[j].getVisibility() == View.VISIBLE) {
                        newCardViews[j].bringToFront();
                        viewTargets.put(newCardViews[j], toCardOrigin(point.x, point.y));
                    }
                }
            }
        }
        return viewTargets;
    }

    @Override
    public void showMoves(int moves) {
        // In right-to-left layouts the value comes before the label.
        if (LocaleUtil.isRtl(this)) {
            mTvMove.setTexts(String.format(moveFormat, moves), getString(R.string.move_label));
        } else {
            mTvMove.setTexts(getString(R.string.move_label), String.format(moveFormat, moves));
        }
    }

    /**
     * Collect the animation positions for the stock pile.
     *
     * @param game  the current state of the game
     * @return LinkedHashMap that maps card views to the animation positions
     */
    private LinkedHashMap<CardView, Point> collectStockTargets(final Calvenex game) {
        // Every stock card goes to the same top position in pile order, so later cards are raised
        // above earlier ones. Each is recorded with type 3 and its index.
        ArrayList<Card> stock = game.getStock();
        LinkedHashMap<CardView, Point> viewTargets = new LinkedHashMap<>();
        for (int i = 0; i < stock.size(); i++)
        {
            Card card = stock.get(i);
            CardView view = cardViews.get(card);
            Point point = pileLayout.getTopPosition();
            view.bringToFront();
            viewTargets.put(view, point);
            pileTypeByCard.put(card, 3);
            pileIndexByCard.put(card, i);
        }

        return viewTargets;
    }

    private Point getStockPosition() {
        return pileLayout.getTopPosition();
    }

    /**
     * Collect the animation positions for the waste pile - up to 3 cards displayed at a time.
     *
     * @param game  the current state of the game
     * @return LinkedHashMap that maps card views to the animation positions
     */
    private LinkedHashMap<CardView, Point> collectWasteTargets(final Calvenex game, MoveAction.Position position) {
        // Only the last three waste cards are fanned. With 5 cards, indexes 0 and 1 go to
        // points[0], and 2, 3, 4 go to points[0], [1], [2]. With 2 cards, the first loop is
        // skipped because to is -1, and indexes 0 and 1 go to points[0] and [1].
        LinkedHashMap<CardView, Point> viewTargets = new LinkedHashMap<>();
        ArrayList<Card> waste = game.getWaste();
        Point[] points = pileLayout.getSlotPoints();
        if (!waste.isEmpty()) {
            int from = 0;
            final int size = waste.size();
            int to = size - 3;
            for (int i = from; i < to; i++) {
                Card card = waste.get(i);
                CardView view = cardViews.get(card);
                view.bringToFront();
                viewTargets.put(view, points[0]);
                pileTypeByCard.put(card, 2);
                pileIndexByCard.put(card, i);
            }

            if (to < 0) {
                from = 0;
            } else {
                from = to;
            }
            to = size;
            for (int i = 0; i < 3 && from < to && from >= 0; i++, from++) {
                Card card = waste.get(from);
                CardView view = cardViews.get(card);
                view.bringToFront();
                viewTargets.put(view, points[i]);
                pileTypeByCard.put(card, 2);
                pileIndexByCard.put(card, from);
            }
        }

        // Overlays join only when the move targets the waste and overlay 0 is visible. Draw-one
        // sends overlay 0 to points[min(2, size)], so a one-card waste uses points[1]. Draw-three
        // sends overlay i to points[i] for every slot point.
        if (position != MoveAction.Position.POS_WASTE || newCardViews[0].getVisibility() != View.VISIBLE) {

        } else if (!presenter.getGame().isDrawThree()) {
            Point destinationPoint = points[Math.min(2, waste.size())];
            newCardViews[0].bringToFront();
            viewTargets.put(newCardViews[0], toCardOrigin(destinationPoint.x, destinationPoint.y));
        } else {
            for (int i = 0; i < points.length; i++) {
                Point destinationPoint = points[i];
                newCardViews[i].bringToFront();
                viewTargets.put(newCardViews[i], toCardOrigin(destinationPoint.x, destinationPoint.y));
            }
        }
        return viewTargets;

    }

    /**
     * Collect the animation positions for all the tableau cards.
     *
     * @param game  the current state of the game
     * @return LinkedHashMap that maps card views to the animation positions
     */
    private LinkedHashMap<CardView, Point> collectTableauTargets(final Calvenex game, MoveAction.Position position, int pile) {
        // Cards run down each column by a step that depends on their face. A column at y 200 with
        // a 10 px face-down step and a 30 px face-up step puts down, down, up cards at 200, 210
        // and 220. The Point from getStackPosition is advanced in place, so each card stores a
        // copy made before the step.
        LinkedHashMap<CardView, Point> viewTargets = new LinkedHashMap<>();
        for (int i = 0, l = 7; i < l; i++)
        {
            Point point = pileLayout.getStackPosition(i);
            ArrayList<Card> tableau = game.getTableau(i);
            for (int j = 0; j < tableau.size(); j++)
            {
                Card card = tableau.get(j);
                CardView view = cardViews.get(card);
                Point copy = new Point(point.x, point.y);
                view.bringToFront();
                viewTargets.put(view, copy);
                point.y += pileLayout.getStep(card.isFaceUp());
                pileTypeByCard.put(card, 1);
                pileIndexByCard.put(card, j);
            }
            // For the target column, visible overlays continue the column below its last card, one
            // face-up step apart.
            if (position != MoveAction.Position.POS_TABLEAU || i != pile) {
            } else {
                for (int j = 0; j < 13; j++) {
                    if (newCardViews[j].getVisibility() == View.VISIBLE) {
                        newCardViews[j].bringToFront();
                        viewTargets.put(newCardViews[j], toCardOrigin(point.x, point.y));
                        point.y += pileLayout.getStep(true);
                    }
                }
            }
        }
        return viewTargets;
    }

    private Point toCardOrigin(float x, float y) {
        // Shifts a card point up and left by the glow padding, so the card area inside an overlay
        // lines up with a real card at that point.
        return new Point((int) (x - CardView.getGlowPadding()), (int) (y - CardView.getGlowPadding()));
    }

    /**
     * Update the displayed text to reflect the score
     *
     * @param score  the current score
     */
    @Override
    public void showScore(int score) {
        // Same ordering rule as showMoves: the value comes first in right-to-left layouts.
        if (LocaleUtil.isRtl(this)) {
            mTvScore.setTexts(String.format(scoreFormat, score), getString(R.string.score_label));
        } else {
            mTvScore.setTexts(getString(R.string.score_label), String.format(scoreFormat, score));
        }
    }

    /**
     * Checked on each move until the ad config first reports an ad as available.
     */
    private void updateAdPending() {
        if (adPending) {
            adPending = !AdConfigManager.getInstance().isAdAvailable();
        }
    }

    /**
     * The first run comes after 60 s, then every 60 s. The task posts to the main handler, which
     * shows the rate dialog with the ad config's remote string. The null check keeps a second
     * timer from starting.
     */
    private void startSyncTimer() {
        if (syncTimer == null) {
            syncTimer = new Timer();
            TimerTask syncTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showRateDialog(AdConfigManager.getInstance().getRemoteString());
                        }
                    });
                }
            };
            syncTimer.schedule(syncTask, 60000, 60000);
        }
    }

    /**
     * Update type 3 shows the update dialog and stops the timer; 1 shows the rate dialog and stops
     * the timer; 2 starts the timer if it is not already running. This runs on every move, so
     * types 3 and 1 show their dialog each time.
     */
    private void applyUpdateState() {
        Log.d("hhh", "showUpdateDialog:" + AdConfigManager.getInstance().getUdType());
        switch (AdConfigManager.getInstance().getUdType())
        {

            case 3:
                MarketUtil.showUpdateDialog(this, R.layout.update, R.string.setting_ok, AdConfigManager.getInstance().getRemoteString());
                cancelSyncTimer();
                break;
            case 1:
                showRateDialog(AdConfigManager.getInstance().getRemoteString());
                cancelSyncTimer();
                break;
            case 2:
                startSyncTimer();
                break;
            default:
                break;
        }
    }

    /**
     * cancel stops future runs, purge drops cancelled tasks from the queue, and the null makes
     * startSyncTimer able to create a new timer.
     */
    private void cancelSyncTimer() {
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer.purge();
            syncTimer = null;
        }
    }

    private void showRateDialog(String message) {
        MarketUtil.showRateDialog(this, R.layout.update, R.string.setting_ok, R.string.cancel, message);
    }

    /**
     * postInvalidate queues a redraw of each card view; it can be called off the UI thread.
     */
    public void invalidateCards() {
        for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
            entry.getValue().postInvalidate();
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // Forwards the presenter's orientation request to the activity.
        setRequestedOrientation(orientation);
    }

    @Override
    public void setTimeVisible(boolean visible) {
        mTvTime.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setMovesVisible(boolean visible) {
        mTvMove.setVisibility(visible ?  View.VISIBLE : View.INVISIBLE);
    }

    public int getTopMargin() {
        // The board's top margin is 34 dp, so it differs in pixels with screen density.
        return DensityUtil.dpToPx(this, 34);
    }

    @Override
    public void showTime(int time) {
        // Minutes and seconds fill the colon pattern. A left-to-right layout shows the label, then
        // a value such as "1:05"; right-to-left reverses the order.
        String minutes = TimeFormatUtil.formatMinutes(time);
        String seconds = TimeFormatUtil.formatSeconds(time);
        if (LocaleUtil.isRtl(this)) {
            mTvTime.setTexts(String.format(timeFormat, minutes, seconds), getString(R.string.time_label));
        } else {
            mTvTime.setTexts(getString(R.string.time_label), String.format(timeFormat, minutes, seconds));
        }
    }

    @Override
    public void refreshCards() {
        // Each card view rebuilds its bitmap and is queued for a redraw, for example after a theme
        // change.
        for (Map.Entry<Card, CardView> entry : cardViews.entrySet()) {
            CardView view = entry.getValue();
            view.refreshBitmap();
            view.postInvalidate();
        }
    }

    /**
     * Construct the animator which will allow the moved cards (CardViews) to fly from their present position
     * to the desired final position.  This works by specifying the translateX and translateY values needed for each moved card.
     *
     * @param duration      the amount of time the animation should take
     * @param positions     a hash of the CardViews to "fly" and the positions they should go to
     * @param listener      the cleanup class for the animator - handles setup and teardown
     * @return          the Animation
     */
    public Animator buildMoveAnimator(int duration, Map<CardView, Point> positions, AnimatorCleanupListener listener)
    {
        // Entries are removed from the caller's map through the iterator. The offset is measured
        // from getX, so it includes any translation, but the update sets translation to offset
        // times progress. For a view at left 100 with no translation moving to 300, dx is 200 and
        // halfway translationX is 100.
        ArrayList<View> invalidateTargets = new ArrayList<View>();
        final LinkedHashMap<View, PointF> viewAnimations = new LinkedHashMap<View, PointF>();
        Iterator<Map.Entry<CardView, Point>> it = positions.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<CardView, Point> entry = it.next();
            Point endPoint = entry.getValue();

            final View view = entry.getKey();
            int width = view.getWidth();
            int height = view.getHeight();

            // Views already at their target are left out of the animation.
            if (endPoint.x == view.getLeft() && endPoint.y == view.getTop())
            {
                // if destination is current location, take it out of the animation
                it.remove();
            }
            else
            {
                if (width == 0 || height == 0)
                {
                    // takes care of invisible views
                    view.layout(endPoint.x, endPoint.y, endPoint.x + width, endPoint.y + height);
                    it.remove();
                }
                else
                {
                    view.invalidate();
                    invalidateTargets.add(view);

                    float dx = endPoint.x - view.getX();
                    float dy = endPoint.y - view.getY();

                    // x,y deltas
                    viewAnimations.put(view, new PointF(dx, dy));
                }
            }
        }

        ValueAnimator moveAnimator = ValueAnimator.ofFloat(0, 1f);

        if (!viewAnimations.isEmpty())
        {

            // The shared interpolator shapes the progress fraction used for every card.
            moveAnimator.setInterpolator(INTERPOLATOR);
            moveAnimator.setDuration(duration);
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = animation.getAnimatedFraction();

                    for (Map.Entry<View, PointF> entry : viewAnimations.entrySet())
                    {
                        PointF value = entry.getValue();
                        View view = entry.getKey();
                        view.setTranslationX(value.x * progress);
                        view.setTranslationY(value.y * progress);
                    }
                }
            });

            // add the cleanup listener
            if (listener != null) {
                listener.setViews(viewAnimations.keySet());
                moveAnimator.addListener(listener);
            }
            // add listener that invalidates the views affected
            moveAnimator.addListener(new AnimatorCleanupListener(invalidateTargets));
        } else{
            // With nothing to animate the cleanup listener runs right away, with a null animator
            // and the same (empty) view set, so the presenter still receives its move result; the
            // returned animator is then an unconfigured 0..1 animator.
            if (listener != null) {
                listener.setViews(viewAnimations.keySet());
                listener.onAnimationEnd(null);
            }
        }

        return moveAnimator;
    }
    /**
     * Each view gets its own set, delayed by 20 ms times its place in the map, so the tenth view
     * starts after 180 ms. Offsets are taken from getLeft and getTop and animated from the current
     * translation. The first set's start calls presenter.onRelease and the last set's end calls
     * presenter.onResumeFromAd. An empty map triggers neither, and a single entry triggers both on
     * the same set.
     */
    public void animateMoves(int duration, LinkedHashMap<View, Point> positions) {
        List<AnimatorSet> animators = new ArrayList<>();
        int count = 0;
        for (Map.Entry<View, Point> entry : positions.entrySet()) {
            Point endPoint = entry.getValue();
            View view = entry.getKey();
            float dx = endPoint.x - view.getLeft();
            float dy = endPoint.y - view.getTop();
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), dx);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), dy);
            animatorSet.setStartDelay(((long) count) * 20);
            animatorSet.playTogether(animatorX, animatorY);
            animatorSet.setDuration((long) duration);
            animatorSet.addListener(new AnimatorCleanupListener(view));
            if (count == 0) {
                animatorSet.addListener(new ViewAnimatorListener(view) {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        presenter.onRelease();
                    }
                });
            }
            if (count == positions.size() - 1) {
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }


                    @Override
                    public void onAnimationEnd(Animator animation) {
                        presenter.onResumeFromAd();
                    }


                    @Override
                    public void onAnimationCancel(Animator animation) {}


                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
            }
            animators.add(animatorSet);
            count++;
        }
        for (AnimatorSet animator : animators) {
            animator.start();
        }
    }

    /**
     * Card click handler - the event can be either starting or stopping click.  If the click can't be initiated or completed, then the proceedings are aborted
     *
     * @param cardView  the CardView in play
     * @param isClick    the boolean indicating whether this is the beginning click
     * @return boolean indicating whether the play can continue
     */
    public boolean onCardClicked(CardView cardView, boolean isClick, boolean isLeft) {
        // Passes the click or release to the presenter, whose return value decides whether the
        // gesture goes on.
        return presenter.onCardClicked(cardView, isClick, isLeft);
    }

    @Override
    public void onBackPressed() {
        // Back always asks first. The quit dialog's result arrives with request code 5.
        showQuitDialog();
    }

    private void showQuitDialog() {
        new AlertDialog.AlertDialogBuilder(this)
                .setRequestCode(Integer.valueOf(5))
                .setMessage(R.string.dialog_quit_message)
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.dialog_quit_btn_positive)
                .show();
    }

    public boolean isGameOver() {
        return presenter.isGameOver();
    }

    public Calvenex getGame() {
        return presenter.getGame();
    }

    public CardView getCardView(Card card) {
        return cardViews.get(card);
    }

    public int getFaceUpStep() {
        return (int) layoutMetrics.getFaceUpStep();
    }
    
    @Override
    public int getColumnCount() {
        // Returns the stock size.
        return presenter.getGame().getStock().size();
    }

    @Override
    public int getRowCount() {
        // Returns the waste size.
        return presenter.getGame().getWaste().size();
    }

    @Override
    public int getCardRow(Card card) {
        // Returns the pile type code (0 foundation, 1 tableau, 2 waste, 3 stock). It throws for a
        // card that no collect pass has recorded.
        return pileTypeByCard.get(card);
    }
    
    @Override
    public int getCardColumn(Card card) {
        // Returns the card's index within its pile, under the same rule as getCardRow.
        return pileIndexByCard.get(card);
    }

    @Override
    public CardView findCardView(int i) {
        // Foundation slot view i, where i runs from 0 to 3.
        return foundationViews[i];
    }

    public boolean isInputLocked() {
        return presenter.isInputLocked();
    }

    /**
     * True when the saved country, lowercased, starts with "ru", "br", "hi" or "mx", so "BR"
     * matches and "gb" does not. The saved value must not be null.
     */
    private boolean isRestrictedCountry() {
        String country = LocaleUtil.getSavedCountry(this).toLowerCase();
        return country.indexOf("ru") == 0 || country.indexOf("br") == 0 || country.indexOf("hi") == 0 || country.indexOf("mx") == 0;
    }

    @Override
    public CardView getCardView(int i) {
        // Tableau slot view i, where i runs from 0 to 6.
        return tableauSlots[i];
    }

    /**
     * idleTimer is scheduled once in onCreate and cancelled in onDestroy; idleTask is the
     * repeating tick that posts onIdleTick.
     */
    Timer idleTimer;
    TimerTask idleTask;
    /**
     * Idle ticks since the last touch or ad toggle. adVisible stops the count while the ad
     * container is shown.
     */
    private int idleSeconds;
    private boolean adVisible;

    /**
     * Ticks start after 2 s and repeat every second on the main handler. Scheduling the same
     * TimerTask a second time throws IllegalStateException, so this must run only once per
     * activity, as onCreate does.
     */
    void startIdleTimer() {
        if (idleTimer == null) {
            idleTimer = new Timer();
        }
        if (idleTask == null) {
            idleTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onIdleTick();
                        }
                    });
                }
            };
        }
        idleTimer.schedule(idleTask, 2000, 1000);
    }

    private void resetIdleCounter() {
        idleSeconds = 0;
    }

    /**
     * Counts only while the ad is hidden. The sixth tick after a reset pushes the count past 5 and
     * shows the ad, about 7 s after start when nothing is touched. setAdVisible resets the count,
     * so it does not fire again.
     */
    void onIdleTick() {
        if (!adVisible) {
            idleSeconds += 1;
        }
        if (idleSeconds > 5) {
            setAdVisible(true);
        }
    }

    /**
     * Swaps the ad container and the operation bar, so exactly one of them is visible. The idle
     * count is reset in both directions.
     */
    void setAdVisible(boolean visible) {
        resetIdleCounter();
        if (visible) {
            adVisible = true;
            mAdContainer.setVisibility(View.VISIBLE);
            mOpBar.setVisibility(View.GONE);
        } else {
            adVisible = false;
            mAdContainer.setVisibility(View.GONE);
            mOpBar.setVisibility(View.VISIBLE);
        }
    }

}
