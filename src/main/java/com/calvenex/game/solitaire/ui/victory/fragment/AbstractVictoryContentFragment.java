/*
 * Shows the end-of-game results in a fragment whose layout a subclass supplies, fed by a
 * VictoryViewModel shared at activity scope. Once the activity exists, each LiveData from the
 * model is copied into the bound views. A bonus event plays a pop on the double badge, which
 * reports back with submitBonus when it finishes. A coin hint panel fades in after a delay for
 * players with few wins, or when its icon is tapped, and its one animator is cancelled when the
 * view is destroyed.
 */
package com.calvenex.game.solitaire.ui.victory.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.calvenex.game.solitaire.ui.victory.VictoryViewModel;
import com.unistudio.solitaire.R;

public abstract class AbstractVictoryContentFragment extends BaseFragment {
    /**
     * Obtained from the activity's provider, so fragments of the same activity share one instance;
     * it is null until onActivityCreated runs.
     */
    private VictoryViewModel viewModel;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvMaxScore)
    TextView tvMaxScore;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvMoveCount)
    TextView tvMoveCount;
    @BindView(R.id.ivCoinIcon)
    ImageView ivCoinIcon;
    @BindView(R.id.tvBonus)
    TextView tvBonus;
    @BindView(R.id.ivDouble)
    ImageView ivDouble;
    @BindView(R.id.fl_coin_hint)
    FrameLayout mFlCoinHint;
    /**
     * The latest hint fade, kept so that a running fade blocks a new one and so that onDestroyView
     * can cancel it.
     */
    private ObjectAnimator coinHintAnimator;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(VictoryViewModel.class);
        viewModel.scoreText.observe(this, this::setScoreText);
        viewModel.bestScoreText.observe(this, this::setMaxScoreText);
        viewModel.timeText.observe(this, this::setTimeText);
        viewModel.movesText.observe(this, this::setMoveCountText);
        viewModel.bonusCountText.observe(this, this::setBonusText);
        viewModel.bonusShown.observe(this, this::updateDoubleVisibility);
        viewModel.bonusEvent.observe(this, this::onBonusEvent);
    }

    private void setScoreText(String content) {
        tvScore.setText(content);
    }

    private void setMaxScoreText(String content) {
        tvMaxScore.setText(content);
    }

    private void setTimeText(String content) {
        tvTime.setText(content);
    }

    private void setMoveCountText(String content) {
        tvMoveCount.setText(content);
    }

    private void setBonusText(String content) {
        tvBonus.setText(content);
    }

    private void updateDoubleVisibility(Boolean show) {
        ivDouble.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void onBonusEvent(Object empty) {
        playDoubleAnimation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only players with three or fewer total wins get the hint on their own. For example, with
        // 3 wins it fades in 300 ms after the view is created; with 4 wins it does not.
        if (GameStat.getInstance(getContext()).getTotalWins() <= 3) {
            animateCoinHint(true, 300);
        }
    }

    @OnClick({R.id.iv_coin_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_coin_hint:
                // A tap replays the fade with no delay, and only when the panel is not already
                // visible.
                if (mFlCoinHint.getVisibility() != View.VISIBLE)
                    animateCoinHint(true, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        if (coinHintAnimator != null) {
            // cancel runs while the listener is still attached, so its end callback fires and a
            // fade-out still leaves the panel GONE before the listeners are dropped.
            coinHintAnimator.cancel();
            coinHintAnimator.removeAllListeners();
            coinHintAnimator = null;
        }
        super.onDestroyView();
    }


    public void animateCoinHint(final boolean show, long startDelay) {
        // A fade that is past its start delay and not yet ended blocks any new call in either
        // direction.
        if (coinHintAnimator != null && coinHintAnimator.isRunning()) {
            return;
        }
        final float fromAlpha = show ? 0f : 1f;
        final float toAlpha = show ? 1f : 0f;
        // Setting the start alpha now, not when the delay ends, keeps the panel from showing at
        // its old opacity during the delay.
        mFlCoinHint.setAlpha(fromAlpha);
        coinHintAnimator = ObjectAnimator.ofFloat(mFlCoinHint, "alpha", fromAlpha, toAlpha);
        coinHintAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility changes only at the ends of a fade: the panel is shown as a fade-in
                // begins and removed after a fade-out ends, so it is visible throughout.
                if (show && mFlCoinHint != null) {
                    mFlCoinHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    mFlCoinHint.setVisibility(View.GONE);
                }
            }
        });
        coinHintAnimator.setStartDelay(startDelay);
        coinHintAnimator.start();
    }

    private void playDoubleAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes use keyframes 0, 1, 1.6, 1 spread evenly over 300 ms. The badge grows to full
        // size in about 100 ms, swells to 1.6 times, then settles back.
        animatorSet.playTogether(ObjectAnimator.ofFloat(ivDouble, View.SCALE_X, 0f, 1f, 1.6f, 1f),
                ObjectAnimator.ofFloat(ivDouble, View.SCALE_Y, 0f, 1f, 1.6f, 1f));
        animatorSet.setDuration(300L);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The bonus is submitted only after the pop finishes, not when the event arrives.
                viewModel.submitBonus();
            }
        });
        animatorSet.start();
    }

}
