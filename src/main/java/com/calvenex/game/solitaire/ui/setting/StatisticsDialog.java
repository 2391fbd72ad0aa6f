/*
 * Shows win, loss, time, move and score statistics for draw-one and draw-three games side by side,
 * and lets the user reset them. It is started as an activity through launch and obtains a
 * StatisticsViewModel. It fills two columns of text views whenever that model's summaries change,
 * including right after a reset. Resetting takes two steps: the reset button opens a confirmation
 * AlertDialog with request code 1, and the stats are cleared only when a result of 1 comes back in
 * onActivityResult.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.arch.lifecycle.ViewModelProviders;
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

public class StatisticsDialog extends BaseDialog {

    /**
     * Views ending in 1 show draw-one stats and views ending in 3 show draw-three stats.
     * StatisticsDialog_ViewBinding assigns them, and they are null after it unbinds.
     */
    @BindView(R.id.tvWin1)
    TextView tvWin1;
    @BindView(R.id.tvLose1)
    TextView tvLose1;
    @BindView(R.id.tvShortWinTime1)
    TextView tvMinWinTime1;
    @BindView(R.id.tvLongWinTime1)
    TextView tvMaxWinTime1;
    @BindView(R.id.tvAverageWinTime1)
    TextView tvAvgWinTime1;
    @BindView(R.id.tvShortMove1)
    TextView tvMinMove1;
    @BindView(R.id.tvMostMove1)
    TextView tvMaxMove1;
    @BindView(R.id.tvWinWithoutUndo1)
    TextView tvWinWithoutUndo1;
    @BindView(R.id.tvHighestScore1)
    TextView tvHighestScore1;
    @BindView(R.id.tvWin3)
    TextView tvWin3;
    @BindView(R.id.tvLose3)
    TextView tvLose3;
    @BindView(R.id.tvShortWinTime3)
    TextView tvMinWinTime3;
    @BindView(R.id.tvLongWinTime3)
    TextView tvMaxWinTime3;
    @BindView(R.id.tvAverageWinTime3)
    TextView tvAvgWinTime3;
    @BindView(R.id.tvShortMove3)
    TextView tvMinMove3;
    @BindView(R.id.tvMostMove3)
    TextView tvMaxMove3;
    @BindView(R.id.tvWinWithoutUndo3)
    TextView tvWinWithoutUndo3;
    @BindView(R.id.tvHighestScore3)
    TextView tvHighestScore3;
    /**
     * Scoped to this activity through ViewModelProviders, so it survives configuration changes and
     * the stats are not reloaded on rotation.
     */
    private StatisticsViewModel viewModel;
    
    public static void launch(Context context) {
        Intent intent = new Intent(context, StatisticsDialog.class);
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_statistics);

        viewModel = ViewModelProviders.of(this).get(StatisticsViewModel.class);
        // observe ties each observer to this activity's lifecycle. The model's current summary is
        // delivered once the activity starts, and again after every loadStats.
        viewModel.oneDrawStats.observe(this, this::showDrawOneStats);
        viewModel.threeDrawStats.observe(this, this::showDrawThreeStats);
        
        // onCreate runs again when the activity is recreated, so this event is logged on each
        // recreation too, such as after a rotation.
        AnalyticsLogger.logStatisticsClick();
    }

    /**
     * Each getter already returns a formatted String, so the text is set with no further
     * conversion.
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

    @OnClick
    void clickHandler(View view) {
        switch (view.getId()) {
        case R.id.dialog:
            // clicks on the dialog body are consumed
            break;
        case R.id.flContainer:
            // Tapping the outer container closes the dialog the same way as the close button.
            finish();
            break;
        case R.id.vgReset:
            // Request code 1 ties this prompt to the matching case in onActivityResult.
            new AlertDialog.AlertDialogBuilder(this)
                .setRequestCode(1)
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
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            // reset confirmation answered with result 1
            if (resultCode == 1) {
                // resetStats clears and saves the stats, then republishes the summaries, and the
                // observers registered in onCreate redraw both columns.
                viewModel.resetStats();
            }
            break;
        }

        // The base class still receives every result after the reset case is handled.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
