/*
 * Shows the result for a boost reward. It reads victoryReward from the shared view model and
 * writes the percent and minutes into the message. It also picks the 100% or 200% icon. The Done
 * button tells the view model to dismiss the dialog.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseFragment;
import com.unistudio.solitaire.R;

public class VictoryBonusResultFragment extends BaseFragment {

    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvMessage)
    TextView tvMessage;

    private DailyBonusViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_victory_bonus_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = ViewModelProviders.of(requireActivity()).get(DailyBonusViewModel.class);

        viewModel.victoryReward.observe(this, this::showResult);
    }

    /**
     * Accepts only VictoryReward; any other reward type, or a percent other than 100 or 200,
     * throws. Example: multiplier 2.0 gives percent 200 and the victory_2 icon.
     */
    private void showResult(DailyBonusViewModel.BonusReward vo) {
        if (!(vo instanceof DailyBonusViewModel.VictoryReward)) {
            throw new RuntimeException("vo must instanceof VictoryResultVO");
        }

        DailyBonusViewModel.VictoryReward victory = (DailyBonusViewModel.VictoryReward) vo;

        int percent = victory.getPercent();
        int minutes = victory.getMinutes();

        String message = getString(R.string.daily_bonus_victory_result_message, percent, minutes);

        tvMessage.setText(message);

        int iconRes;
        switch (percent) {
            case 100:
                iconRes = R.drawable.ic_daily_bonus_victory_1;
                break;
            case 200:
                iconRes = R.drawable.ic_daily_bonus_victory_2;
                break;
            default:
                throw new RuntimeException("unknown percent: " + percent);
        }
        ivIcon.setImageResource(iconRes);
    }


    /**
     * Only the Done view is bound to this handler, so other ids are ignored.
     */
    @OnClick
    void clickHandle(View view) {
        if (view.getId() == R.id.vgDone) {
            viewModel.onDoneClicked();
        }
    }
}
