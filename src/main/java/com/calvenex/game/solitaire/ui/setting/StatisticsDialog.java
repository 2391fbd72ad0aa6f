package com.calvenex.game.solitaire.ui.setting;

import android.arch.lifecycle.t;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.unistudio.solitaire.R;

/**
 * Statistics screen with two columns of the same stats: fields ending in 1 are the draw-one game,
 * fields ending in 3 the draw-three game.
 */
public class StatisticsDialog extends BaseDialog {

    @BindView
    TextView tvWin1;
    @BindView
    TextView tvLose1;
    @BindView
    TextView tvMinWinTime1;
    @BindView
    TextView tvMaxWinTime1;
    @BindView
    TextView tvAvgWinTime1;
    @BindView
    TextView tvMinMove1;
    @BindView
    TextView tvMaxMove1;
    @BindView
    TextView tvWinWithoutUndo1;
    @BindView
    TextView tvHighestScore1;
    @BindView
    TextView tvWin3;
    @BindView
    TextView tvLose3;
    @BindView
    TextView tvMinWinTime3;
    @BindView
    TextView tvMaxWinTime3;
    @BindView
    TextView tvAvgWinTime3;
    @BindView
    TextView tvMinMove3;
    @BindView
    TextView tvMaxMove3;
    @BindView
    TextView tvWinWithoutUndo3;
    @BindView
    TextView tvHighestScore3;
    private StatisticsViewModel viewModel;
    
    /**
     * Started as an Activity, so the caller needs a Context that can start activities.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, StatisticsDialog.class);
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_statistics);

        // The model survives configuration changes, so the stats are not reloaded on rotation.
        viewModel = t.a(this).a(StatisticsViewModel.class);
        viewModel.oneDrawStats.a(this, this::showDrawOneStats);
        viewModel.threeDrawStats.a(this, this::showDrawThreeStats);
        
        // Logged on every onCreate, including recreation after rotation.
        AnalyticsLogger.logStatisticsClick();
    }

    /**
     * Every value arrives already formatted as a string by StatisticsViewModel.
     */
    private void showDrawOneStats(StatisticsViewModel.StatisticsSummary statisticsSummary) {
        tvWin1.setText(statisticsSummary.getWin());
        tvLose1.setText(statisticsSummary.getLose());
        tvMinWinTime1.setText(statisticsSummary.getMinWinTime());
        tvMaxWinTime1.setText(statisticsSummary.getMaxWinTime());
        tvAvgWinTime1.setText(statisticsSummary.getAvgWinTime());
        tvMinMove1.setText(statisticsSummary.getMinMove());
        tvMaxMove1.setText(statisticsSummary.getMaxMove());
        tvWinWithoutUndo1.setText(statisticsSummary.getWinWithoutUndo());
        tvHighestScore1.setText(statisticsSummary.getHighestScore());
    }

    private void showDrawThreeStats(StatisticsViewModel.StatisticsSummary statisticsSummary) {
        tvWin3.setText(statisticsSummary.getWin());
        tvLose3.setText(statisticsSummary.getLose());
        tvMinWinTime3.setText(statisticsSummary.getMinWinTime());
        tvMaxWinTime3.setText(statisticsSummary.getMaxWinTime());
        tvAvgWinTime3.setText(statisticsSummary.getAvgWinTime());
        tvMinMove3.setText(statisticsSummary.getMinMove());
        tvMaxMove3.setText(statisticsSummary.getMaxMove());
        tvWinWithoutUndo3.setText(statisticsSummary.getWinWithoutUndo());
        tvHighestScore3.setText(statisticsSummary.getHighestScore());
    }

    /**
     * One handler for all four clickable views. They are bound by id in
     * StatisticsDialog_ViewBinding.
     */
    @OnClick
    void clickHandler(View view) {
        switch (view.getId()) {
        case R.id.dialog:
            // clicks on the dialog body are consumed
            break;
        case R.id.flContainer:
            finish();
            break;
        // The answer comes back through onActivityResult with request code 1. Nothing is reset
        // here.
        case R.id.vgReset:
            new AlertDialog.Builder(this)
                .setRequestCode(Integer.valueOf(1))
                .setMessage(R.string.confirm_reset_game_stat)
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.yes)
                .show();
            break;
        case R.id.vgClose:
            finish();
            break;
        default:
        }
    }
    
    /**
     * Request code 1 must match the one set on the reset confirmation dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            // reset confirmation answered with result 1
            if (resultCode == 1) {
                viewModel.resetStats();
            }
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
