/*
 * Shows the end-of-game victory screen as an activity and drives it from VictoryViewModel
 * LiveData. The caller passes a parcelled ViewObject through launch; onCreate binds observers and
 * hands the data to the model, which decides which buttons, lights and content fragment show. A
 * Done press credits the coins at once, while the video button requests a reward ad whose outcome
 * comes back through applyBonus. A coin count event plays the coin flight, its end reports
 * collection, and the collection event finishes the activity 500 ms later with RESULT_FIRST_USER.
 */
package com.calvenex.game.solitaire.ui.victory;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ad.RewardAdManager;
import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.anim.AnimationUtil;
import com.calvenex.game.solitaire.event.DoubleRewardEvent;
import com.calvenex.game.solitaire.game.SuperBonusManager;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.victory.fragment.AbstractVictoryContentFragment;
import com.calvenex.game.solitaire.ui.victory.fragment.NewRecordVictoryFragment;
import com.calvenex.game.solitaire.ui.victory.fragment.NormalVictoryFragment;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.calvenex.game.solitaire.util.FontUtil;
import com.unistudio.solitaire.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VictoryDialog extends BaseDialog {
    @BindView(R.id.coinCountView)
    CoinCountView coinCountView;
    @BindView(R.id.flContent)
    FrameLayout flContent;
    @BindView(R.id.vgDone)
    ViewGroup vgDone;
    @BindView(R.id.vLightDone)
    View vLightDone;
    @BindView(R.id.vgVideo)
    ViewGroup vgVideo;
    @BindView(R.id.vLightVideo)
    View vLightVideo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private VictoryViewModel viewModel;
    private DialogHandler handler;
    private boolean doubleClicked;
    private long startTime;
    /** The blinks repeat without end, so they are kept to be cancelled with the screen. */
    private final List<Animator> blinkAnimators = new ArrayList<>();

    /**
     * Starts the dialog for a result; the caller receives RESULT_FIRST_USER under this request
     * code once the coins have been collected.
     */
    public static void launch(Activity activity, int requestCode, VictoryViewModel.ViewObject viewObject) {
        Intent intent = new Intent(activity, VictoryDialog.class);
        intent.putExtra("game_data", viewObject);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_victory);
        // Created before the data check so that onDestroy can always remove its messages, even
        // when the activity finishes at once.
        handler = new DialogHandler(this);

        //设置标题字体
        FontUtil.applyFont(tvTitle, "font/erasbd.ttf");

        //启动闪烁动画
        startBlinkAnimation(vLightDone);
        // Both lights blink from creation on; the light observers only switch their visibility and
        // never stop the animators, which run until onDestroy.
        startBlinkAnimation(vLightVideo);

        //绑定ViewModel
        viewModel = ViewModelProviders.of(this).get(VictoryViewModel.class);
        VictoryViewModel.ViewObject viewObject = getIntent().getParcelableExtra("game_data");
        if(viewObject == null) {
            //数据错误，直接关闭
            finish();
            return;
        }

        //观察者
        viewModel.coinCount.observe(this, this::showCoinCount);
        viewModel.isNewRecord.observe(this, this::showVictoryContent);
        viewModel.actionsEnabled.observe(this, this::setButtonsEnabled);
        viewModel.videoVisible.observe(this, this::setVideoVisible);
        viewModel.lightDoneVisible.observe(this, this::setDoneLightVisible);
        viewModel.lightVideoVisible.observe(this, this::setVideoLightVisible);
        viewModel.doubleEvent.observe(this, this::onDoubleEvent);
        viewModel.coinCountEvent.observe(this, this::playCoinAnimation);
        viewModel.collectEvent.observe(this, this::scheduleFinish);

        //绑定数据
        viewModel.setViewObject(viewObject);
        // startTime is the base for the click delays that the Done and video buttons send to
        // analytics.
        startTime = System.currentTimeMillis();
    }

    private void showCoinCount(Integer coinCount) {
        coinCountView.setCoinCount(coinCount);
    }

    private void setButtonsEnabled(Boolean enabled) {
        vgDone.setEnabled(enabled);
        vgVideo.setEnabled(enabled);
    }

    private void setVideoVisible(Boolean videoVisible) {
        vgVideo.setVisibility(videoVisible ? View.VISIBLE : View.GONE);
    }

    private void setDoneLightVisible(Boolean doneVisible) {
        vLightDone.setVisibility(doneVisible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setVideoLightVisible(Boolean videoLightVisible) {
        vLightVideo.setVisibility(videoLightVisible ? View.VISIBLE : View.INVISIBLE);
    }

    private void onDoubleEvent(Object ignored) {
        requestDouble();
    }

    private void scheduleFinish(Object ignored) {
        //延迟500ms结束活动
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @OnClick({
            R.id.flContent,
            R.id.vgDone,
            R.id.vgVideo
    })
    void clickHandler(View v) {
        // Both flags are read before the switch because the Done and video branches log them
        // together with the time elapsed since onCreate.
        final boolean doubled = viewModel.isDoubled.getValue();
        final boolean newRecord = viewModel.isNewRecord.getValue();
        switch (v.getId()) {
            case R.id.vgDone:
                //点击完成按钮
                AnalyticsLogger.logVictoryClickTime(newRecord, doubled, System.currentTimeMillis() - startTime);
                viewModel.onDoneClicked();
                break;

            case R.id.flContent:
                //闪动奖励提示
                AbstractVictoryContentFragment vc = (AbstractVictoryContentFragment) getSupportFragmentManager().findFragmentByTag("victory_fragment");
                if(vc != null) {
                    vc.animateCoinHint(false, 0);
                }
                break;

            case R.id.vgVideo:
                //点击看奖励按钮
                AnalyticsLogger.logVictoryClickTime(newRecord, doubled, System.currentTimeMillis() - startTime);
                viewModel.onVideoClicked();
                break;
        }
    }

    private void showVictoryContent(boolean newRecord) {
        //实例化内容fragment并显示内容
        AbstractVictoryContentFragment contentFragment = newRecord
                ? new NewRecordVictoryFragment()
                : new NormalVictoryFragment();

        // replace means each change of isNewRecord swaps in a new fragment under the same tag
        // rather than stacking a second one.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.flContent, contentFragment, "victory_fragment")
            .commit();
    }

    private void requestDouble() {
        // This flag is kept across recreation through onSaveInstanceState and
        // onRestoreInstanceState.
        doubleClicked = true;
        SuperBonusManager.getInstance().resetSkipWinCount(this);
        // The skip count is reset and DoubleRewardEvent posted before the ad is shown, whatever
        // the ad's outcome.
        EventBus.getDefault().post(new DoubleRewardEvent());

        final boolean drawThree = viewModel.drawThree.getValue();
        // The source follows the deal mode; the first callback credits the tenfold bonus and the
        // second the base bonus, both through applyBonus.
        RewardAdManager.getInstance().showWithFallback(
                drawThree
                    ? RewardAdManager.RewardSource.DRAW3
                    : RewardAdManager.RewardSource.DRAW1,
                this::onDoubleAccepted,
                this::onDoubleDeclined
        );
    }

    private void onDoubleAccepted() {
        viewModel.applyBonus(true);
    }

    private void onDoubleDeclined() {
        viewModel.applyBonus(false);
    }

    private void playCoinAnimation(int coinCount) {
        // The coin flight starts from the coin icon inside the current content fragment's layout.
        View startView = flContent.findViewById(R.id.ivCoinIcon);
        coinCountView.playCoinFlight(startView, coinCount, this::onCoinAnimationEnd);
    }

    private void onCoinAnimationEnd() {
        viewModel.notifyCoinCollected();
    }

    private void finishWithResult() {
        setResult(RESULT_FIRST_USER);
        finish();
    }

    private void startBlinkAnimation(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f);
        animator.setDuration(500);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
        blinkAnimators.add(animator);
    }

    @Override
    public void onBackPressed() {
        // Back acts as Done only while the buttons are enabled; it is ignored before the data is
        // bound and after any choice, so back cannot repeat a choice already made.
        Boolean enabled = viewModel.actionsEnabled.getValue();
        if(enabled == null || !enabled) {
            return;
        }

        viewModel.onDoneClicked();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing message 0 and cancelling the endless blinks keeps neither running after the
        // activity is gone.
        handler.removeMessages(0);
        for (Animator animator : blinkAnimators) {
            animator.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("key_click_double_state", doubleClicked);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        doubleClicked = savedInstanceState.getBoolean("key_click_double_state", false);
    }

    @Override
    protected Animator createExitAnimator() {
        // The base exit and the coin counter sliding out to the right play together, so the exit
        // lasts as long as the longer of the two.
        Animator dialogExit = super.createExitAnimator();
        Animator coinExit = AnimationUtil.exitAnimator(coinCountView, AnimationUtil.Direction.RIGHT);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(dialogExit, coinExit);
        return set;
    }

    public static class DialogHandler extends Handler {
        /**
         * A weak reference keeps a pending delayed finish from holding the activity; if the
         * activity has been collected, the message does nothing.
         */
        private WeakReference<VictoryDialog> dialogRef;

        public DialogHandler(VictoryDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //取消activity
                    VictoryDialog dl = dialogRef.get();
                    if(dl != null) {
                        dl.finishWithResult();
                    }
                    break;
            }
        }
    }
}
