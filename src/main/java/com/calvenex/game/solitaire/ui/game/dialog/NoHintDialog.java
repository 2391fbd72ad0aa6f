/*
 * Shows deal, replay and, in most layouts, magic choices, and picks its layout and message from a
 * state machine persisted in the "no-hint-dialog" preferences. The very first showing, detected
 * through an EventCounter key, is a guide state: deal buttons are disabled, the red dot is hidden
 * and a guidance arrow bobs. Later showings pass through STATE_0 and then settle for good into one
 * of three layouts, chosen by how often magic was clicked. Each button finishes the activity with
 * a result code. loadDialogState must run before setContentView and before the counter increment
 * at the end of onCreate.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.analytics.MiscEventLogger;
import com.calvenex.game.solitaire.anim.AnimationUtil;
import com.calvenex.game.solitaire.daily.challenge.ChallengeRepository;
import com.calvenex.game.solitaire.event.EventCounter;
import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.magic.store.view.MagicCountView;
import com.calvenex.game.solitaire.util.DensityUtil;
import com.unistudio.solitaire.R;

import java.util.HashMap;
import java.util.Map;

import org.threeten.bp.LocalDate;

 public class NoHintDialog extends BaseDialog {
    @BindView(R.id.magicCountView)
    MagicCountView magicCountView;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.ivGuidance)
    ImageView ivGuidance;
    @BindView(R.id.vgRandomDeal)
    ViewGroup vgRandomDeal;
    @BindView(R.id.vgWinDeal)
    ViewGroup vgWinDeal;
    @BindView(R.id.vgReplay)
    ViewGroup vgReplay;
    @BindView(R.id.vgDailyChallenge)
    ViewGroup vgDailyChallenge;
    @BindView(R.id.iv_daily_challenge_red_point)
    ImageView mIvRedPoint;

    /**
     * Preference keys in the "no-hint-dialog" file for the showings of the current state and its
     * magic clicks; the state id itself is stored under KEY_STATE.
     */
    private static final String KEY_SHOW_COUNT_FORMAT = "show-count";
    public static final String KEY_CLICK_MAGIC_COUNT_FORMAT = "click-magic-count";
    /**
     * An EventCounter key, not a preference: loadDialogState treats "never occurred" as the first
     * showing, and onCreate increments it afterwards.
     */
    private static final String KEY_SHOW_NO_HINT_DIALOG = "show_no_hint_dialog";

    private SharedPreferences prefs;
    private Wallet magicModel;
    private Animator guidanceAnimator;
    private Animator redPointAnimator;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NoHintDialog.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs must be set before loadDialogState, which both reads and writes it.
        prefs = getSharedPreferences("no-hint-dialog", MODE_PRIVATE);
        magicModel = Wallet.getInstance(this);
        MagicHintState state = loadDialogState();
        // The layout comes from the state, so which views exist depends on it; magicCountView and
        // ivGuidance are null-checked below, so a layout without them is handled.
        setContentView(state.layoutRes);

        tvMessage.setText(getMessageResId(state));
        if (magicCountView != null) {
            magicModel.getMagicData().observe(this, this::showMagicCount);
        }

        // In the guide state the deal and replay buttons are disabled, while close and the
        // container still respond.
        vgRandomDeal.setEnabled(state != MagicHintState.STATE_GUIDE);
        vgWinDeal.setEnabled(state != MagicHintState.STATE_GUIDE);
        vgDailyChallenge.setEnabled(state != MagicHintState.STATE_GUIDE);
        vgReplay.setEnabled(state != MagicHintState.STATE_GUIDE);

        if(ivGuidance != null){
            ivGuidance.setVisibility(state == MagicHintState.STATE_GUIDE?View.VISIBLE:View.GONE);

        if(state == MagicHintState.STATE_GUIDE){
                // Moves the arrow from 0 to -10 dp and back, 500 ms each way, until onDestroy
                // cancels it.
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(ivGuidance,
                View.TRANSLATION_Y,0,-DensityUtil.dpToPx(this,10f));
                animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorY.setDuration(500);
                animatorY.setRepeatMode(ValueAnimator.REVERSE);
                animatorY.setRepeatCount(ValueAnimator.INFINITE);
                animatorY.start();
                guidanceAnimator = animatorY;
            }
        }

        // The red dot pulses only when today's challenge is not done and this is not the guide
        // showing.
        if (!ChallengeRepository.getInstance().isChallenged(LocalDate.now()) && state != MagicHintState.STATE_GUIDE) {
            mIvRedPoint.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mIvRedPoint, "scaleX", 1f, 1.2f, 1f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mIvRedPoint, "scaleY", 1f, 1.2f, 1f);
            objectAnimatorX.setRepeatCount(-1);
            objectAnimatorY.setRepeatCount(-1);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(objectAnimatorX, objectAnimatorY);
            set.setDuration(800);
            set.start();
            redPointAnimator = set;
        }

        AnalyticsLogger.logHintInfo();
        // Incrementing after loadDialogState means that only the first call saw no occurrence and
        // chose the guide state.
        EventCounter.increment(KEY_SHOW_NO_HINT_DIALOG);
    }

    /** The guide arrow and the red dot pulse without end, so they stop with the dialog. */
    @Override
    protected void onDestroy() {
        if (guidanceAnimator != null) {
            guidanceAnimator.cancel();
        }
        if (redPointAnimator != null) {
            redPointAnimator.cancel();
        }
        super.onDestroy();
    }

    private void showMagicCount(Integer it) {
        magicCountView.setMagicCount(it);
    }

    /**
     * STATE_1_2 is the only state with the bottom layout, so it alone gets the no-magic message;
     * STATE_0, STATE_1_0 and STATE_1_1 get the use-magic message.
     */
    private int getMessageResId(MagicHintState state) {
        if (state == MagicHintState.STATE_GUIDE) {
            return R.string.no_hint_message_guilde;
        }
        if (state.layoutRes == R.layout.dialog_no_hint_magic_bottom) {
            return R.string.no_hint_message_no_magic;
        }
        return R.string.message_no_hint_use_magic;
    }

    @OnClick
    void clickHandler(View v) {
        // Codes are 1 random deal, 2 winning deal, 3 replay and 4 daily challenge, with 5 coming
        // from clickMagic; close or the container cancels.
        switch (v.getId()) {
            case R.id.vgClose:
            case R.id.flContainer:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.vgRandomDeal:
                setResult(1);
                finish();
                break;

            case R.id.vgWinDeal:
                setResult(2);
                finish();
                break;
            case R.id.vgReplay:
                setResult(3);
                finish();
                break;
            case R.id.vgDailyChallenge:
                setResult(4);
                finish();
                break;
        }
    }

    @Optional
    @OnClick(value = R.id.tvMagic)
    void clickMagic() {
        // Counts magic clicks for the current state; STATE_0 uses this total to pick the final
        // layout.
        int count = prefs.getInt(KEY_CLICK_MAGIC_COUNT_FORMAT, 0);
        prefs.edit().putInt(KEY_CLICK_MAGIC_COUNT_FORMAT, count + 1).apply();
        AnalyticsLogger.logHintWandClick();
        setResult(5);
        finish();
    }

    @Override
    protected Animator createEnterAnimator() {
        // Layouts without the count view get only the base enter animation; otherwise the count
        // view's slide runs alongside it, RIGHT in landscape and LEFT otherwise.
        if (magicCountView == null) {
            return super.createEnterAnimator();
        }
        Animator a1 = super.createEnterAnimator();
        Animator a2 = isLandscape()
                ? AnimationUtil.createSlideAnimator(magicCountView, AnimationUtil.Direction.RIGHT)
                : AnimationUtil.createSlideAnimator(magicCountView, AnimationUtil.Direction.LEFT);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(a1, a2);
        return set;
    }

    /**
     * Trace: on the second showing the stored state defaults to STATE_GUIDE, whose next is
     * STATE_0, so the counts restart at 1 showing and 0 clicks. Each later STATE_0 showing reads
     * the stored count and adds one, and the showing that reads 15 moves on, so STATE_0 appears
     * fifteen times. The first showing writes nothing here.
     */
    private MagicHintState loadDialogState() {
        if (!EventCounter.hasOccurred(KEY_SHOW_NO_HINT_DIALOG)) {
            return MagicHintState.STATE_GUIDE;
        }

        int showCount = prefs.getInt(KEY_SHOW_COUNT_FORMAT, 0);
        int clickCount = prefs.getInt(KEY_CLICK_MAGIC_COUNT_FORMAT, 0);

        // With no stored state this falls back to the guide id; fromId throws on an unknown id,
        // but only ids of existing states are ever written.
        MagicHintState lastState = MagicHintState.fromId(prefs.getInt(KEY_STATE, MagicHintState.STATE_GUIDE.id));
        MagicHintState curState = lastState.next(showCount, clickCount);
        // If the state stays the same, the show count rises by one and the clicks are kept; on a
        // new state it becomes 1 and the clicks 0, so each state counts only its own showings and
        // clicks.
        prefs.edit()
                .putInt(KEY_SHOW_COUNT_FORMAT, lastState == curState ? showCount + 1 : 1)
                .putInt(KEY_CLICK_MAGIC_COUNT_FORMAT, lastState == curState ? clickCount : 0)
                .putInt(KEY_STATE, curState.id)
                .apply();

        return curState;
    }

    /**
     * Each state carries a persisted id and a layout; next picks this showing's state from the
     * counts stored at the last one. The three STATE_1 states never leave.
     */
    private enum MagicHintState {
        STATE_GUIDE(-1, R.layout.dialog_no_hint_magic_top_yellow) {
            @Override
            MagicHintState next(int showCount, int clickCount) {
                return STATE_0;
            }

        },
        STATE_0(0, R.layout.dialog_no_hint_magic_top_yellow) {
            // after 15 shows, the layout is chosen by how often magic was clicked
            @Override
            MagicHintState next(int showCount, int clickCount) {
                // Example: once 15 showings are recorded, 5 clicks lead to STATE_1_0, 2 clicks to
                // STATE_1_1 and 0 clicks to STATE_1_2; since these states are final, each choice
                // is logged once.
                if (showCount < 15) {
                    return this;
                }

                if (clickCount > 3) {
                    com.calvenex.game.solitaire.analytics.MiscEventLogger.logWandPlace("yellowtop");
                    return STATE_1_0;
                }

                if (clickCount > 0) {
                    MiscEventLogger.logWandPlace("greentop");
                    return STATE_1_1;
                }

                MiscEventLogger.logWandPlace("greenbottom");
                return STATE_1_2;
            }
        },
        STATE_1_0(10, R.layout.dialog_no_hint_magic_top_yellow) {
            @Override
            MagicHintState next(int showCount, int clickCount) {
                return this;
            }
        },

        STATE_1_1(11, R.layout.dialog_no_hint_magic_top_green) {
            @Override
            MagicHintState next(int showCount, int clickCount) {
                return this;
            }
        },

        STATE_1_2(12, R.layout.dialog_no_hint_magic_bottom) {
            @Override
            MagicHintState next(int showCount, int clickCount) {
                return this;
            }
        };

        /**
         * Filled in the static block so that fromId is a map lookup; ids must stay distinct, or a
         * later state would replace an earlier one.
         */
        private static final Map<Integer, MagicHintState> stateById;

        public static MagicHintState fromId(int id) {
            MagicHintState result = stateById.get(id);
            if (result == null) {
                throw new NullPointerException("state == null");
            }
            return result;
        }

        abstract MagicHintState next(int showCount, int clickCount);

        private final int layoutRes;
        private final int id;

        MagicHintState(int id, int layoutRes) {
            this.id = id;
            this.layoutRes = layoutRes;
        }

        static {
            MagicHintState[] values = values();
            // The capacity equals the state count with a load factor of 1.0, so the five entries
            // fit without a resize.
            stateById = new HashMap<>(values.length, 1.0f);

            for (MagicHintState state : values) {
                stateById.put(state.id, state);
            }
        }
    }

    /**
     * Holds the id of the state chosen at the last showing.
     */
    private static final String KEY_STATE = "state";
}
