/*
 * Shows the choice between a doubled and a plain daily reward, sharing the activity's
 * DailyBonusViewModel. The positive button asks the view model for the reward ad, and the ad
 * outcome goes back to it as rewarded or not. The negative button settles the plain reward.
 * Observers enable the buttons and open the treasure image as the view model's state changes.
 * Meanwhile a light behind the treasure spins for as long as the view exists.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.animation.ObjectAnimator;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ad.RewardAdManager;
import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.unistudio.solitaire.R;

public class SelectBonusFragment extends BaseFragment {

    @BindView(R.id.ivTreasureLightSmall)
    ImageView ivTreasureLightSmall;
    @BindView(R.id.ivTreasure)
    ImageView ivTreasure;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.vgNegative)
    ViewGroup vgNegative;
    @BindView(R.id.vgPositive)
    ViewGroup vgPositive;

    private DailyBonusViewModel viewModel;

    private RewardAdManager adManager;
    private ObjectAnimator treasureAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsLogger.logDailyBonusSelectClick();

        // Scoped to the activity so this screen and the result screen share one view model.
        viewModel = ViewModelProviders.of(requireActivity()).get(DailyBonusViewModel.class);

        // Observers are registered here but only fire once the fragment is started, by which point
        // the bound views exist.
        viewModel.buttonsEnabled.observe(this, this::updateButtons);

        adManager = RewardAdManager.getInstance();
        viewModel.showRewardDialog.observe(this, this::showRewardChoice);

        viewModel.rewardPending.observe(this, this::updateTreasure);
    }

    private void updateButtons(Boolean enable) {
        vgPositive.setEnabled(enable);
        vgNegative.setEnabled(enable);
    }

    /**
     * The first callback reports a rewarded ad and the second a non-rewarded one; both end in
     * onRewardAdResult.
     */
    private void showRewardChoice(Object o) {
        adManager.showWithFallback(
                RewardAdManager.RewardSource.NONE,
                this::onDoubleChosen,
                this::onSkipChosen);
    }

    private void onDoubleChosen() {
        viewModel.onRewardAdResult(true);
    }

    private void onSkipChosen() {
        viewModel.onRewardAdResult(false);
    }

    /**
     * The treasure shows open while rewardPending is true; the view model starts it at false, so
     * the unboxing does not meet null.
     */
    private void updateTreasure(Boolean open) {
        ivTreasure.setImageResource(
                open ? R.drawable.ic_victory_treasure_open : R.drawable.ic_victory_treasure_close
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_bonus, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One full turn every 10 seconds, repeating without end. onDestroyView() cancels it.
        treasureAnimator = ObjectAnimator.ofFloat(ivTreasureLightSmall, View.ROTATION, 0, 360f);
        treasureAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        treasureAnimator.setInterpolator(new LinearInterpolator());
        treasureAnimator.setDuration(10 * DateUtils.SECOND_IN_MILLIS);
        treasureAnimator.start();

        String message = getString(R.string.daily_bonus_select_massage);

        // The image span covers only the last character of the message, so the string must have at
        // least one character.
        SpannableString spannableString = new SpannableString(message);
        ImageSpan imageSpan = new ImageSpan(requireContext(), R.drawable.ic_daily_bonus_double);
        spannableString.setSpan(imageSpan, message.length() - 1, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tvMessage.setText(spannableString);
    }

    @Override
    public void onDestroyView() {
        // The animator repeats forever, so it is cancelled before super.onDestroyView().
        treasureAnimator.cancel();

        super.onDestroyView();
    }

    /**
     * The positive button requests the ad for a doubled reward; the negative button settles the
     * plain reward right away.
     */
    @OnClick
    void clickHandle(View view) {
        switch (view.getId()) {
            case R.id.vgPositive:
                viewModel.onDoubleClicked();
                break;
            case R.id.vgNegative:
                viewModel.onSkipClicked();
                break;
            default:
                break;
        }
    }
}
