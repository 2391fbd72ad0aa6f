/*
 * Runs as an activity started for a result and offers new-game choices; each choice finishes it
 * with a result code for the caller. On create it slides in the remove-ads panel unless ads are
 * already removed. It also pulses a red dot while today's daily challenge is not yet marked
 * challenged. Between onStart and onStop it is registered on the default EventBus: a BooleanValue
 * hides the panel, a PurchaseErrorEvent shows an error toast, and tapping the panel posts a
 * PurchaseRequest on the same bus.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.ads.mediation.core.manager.AdManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.analytics.MiscEventLogger;
import com.calvenex.game.solitaire.daily.challenge.ChallengeRepository;
import com.calvenex.game.solitaire.event.BooleanValue;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.DensityUtil;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.calvenex.game.solitaire.billing.PurchaseErrorEvent;
import com.calvenex.game.solitaire.billing.PurchaseRequest;
import com.unistudio.solitaire.R;

import org.threeten.bp.LocalDate;

public class NewGameDialog extends BaseDialog {
    @BindView(R.id.fl_remove_ad)
    FrameLayout mFlRemoveAd;
    /**
     * Slide-in animator for the remove-ads panel; it stays null when ads are removed.
     */
    private ObjectAnimator animator;
    /**
     * Endless pulse of the red dot; it stays null when today's challenge is already done, which is
     * why onDestroy checks it first.
     */
    private AnimatorSet redPointAnimator;
    @BindView(R.id.iv_daily_challenge_red_point)
    ImageView mIvRedPoint;

    /**
     * The caller receives the code set in clickHandler, or RESULT_CANCELED, in onActivityResult
     * under requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, NewGameDialog.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_new_game);
        if (AdManager.getInstance(this).isAdRemoved()) {
            mFlRemoveAd.setVisibility(View.GONE);
        } else {
            // Starts the panel 100 dp to the right and, after 300 ms, slides it back to 0; reading
            // getTranslationX on the next line makes the start value equal this offset.
            mFlRemoveAd.setTranslationX(DensityUtil.dpToPx(this, 100));
            animator = ObjectAnimator.ofFloat(mFlRemoveAd, "translationX", mFlRemoveAd.getTranslationX(), 0);
            animator.setStartDelay(300);
            animator.start();
        }
        if (!ChallengeRepository.getInstance().isChallenged(LocalDate.now())) {
            mIvRedPoint.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mIvRedPoint, "scaleX", 1f, 1.2f, 1f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mIvRedPoint, "scaleY", 1f, 1.2f, 1f);
            // A repeat count of -1 is ValueAnimator.INFINITE, so each axis pulses from 1 to 1.2
            // and back every 800 ms until cancelled.
            objectAnimatorX.setRepeatCount(-1);
            objectAnimatorY.setRepeatCount(-1);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(objectAnimatorX, objectAnimatorY);
            set.setDuration(800);
            set.start();
            redPointAnimator = set;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the purchase handlers below run only
        // while the dialog is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanValue flag) {
        // The panel is hidden for either flag value; only true also shows the success toast, for
        // 2000.
        if (flag.getFlag()) {
            ToastUtil.getInstance().show(this,R.string.purchasing_succeed_remove_ad, 2000);
        }
        mFlRemoveAd.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseErrorEvent e){
        ToastUtil.getInstance().show(this,R.string.purchasing_error_try_again, 2000);
    }

    @OnClick
    void clickHandler(View v) {
        // Codes are 1 random deal, 2 winning deal, 3 daily challenge and 4 replay, and close or
        // the container cancels. NoHintDialog returns 3 for replay and 4 for daily challenge, so
        // the meaning of 3 and 4 depends on which dialog answered.
        switch (v.getId()) {
            case R.id.fl_remove_ad:
                // The request carries the product id and the "newgame" placement tag; the same tag
                // goes to the click log.
                EventBus.getDefault().post(new PurchaseRequest("com.lemongame.calvenex.solitaire.removead", "newgame"));
                MiscEventLogger.logRemoveAdsClick("newgame");
                break;
            case R.id.flContainer:
            case R.id.vgClose:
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

            case R.id.vgDailyChallenge:
                setResult(3);
                finish();
                break;

            case R.id.vgReplay:
                setResult(4);
                finish();
                break;

        }
    }

    /**
     * The animator is only cancelled and cleared when still running; a finished one keeps its
     * reference.
     * The red dot pulses without end, so it stops here too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
                animator = null;
            }
        }
        if (redPointAnimator != null) {
            redPointAnimator.cancel();
        }
        // Asks ToastUtil to hide its current toast as the dialog goes away.
        ToastUtil.getInstance().hide();
    }
}
