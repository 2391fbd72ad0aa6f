/*
 * Drives the daily bonus screen from DailyBonusViewModel's live data: onCreate wires observers
 * that redraw the day row, switch steps and close the screen, and the three buttons only forward
 * clicks to the view model. showStep reads the current victoryReward whenever the step changes, so
 * the view model must set the reward before it moves to RESULT for the right result to appear.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenex.game.solitaire.ad.RewardAdManager;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.unistudio.solitaire.R;

import java.util.List;

/**
 * Hosts the daily bonus for DailyBonusViewModel: the row of days with claim and close (step
 * BONUS_LIST), then the fragment the step asks for (SelectBonusFragment, or VictoryBonusResultFragment
 * for a boost); a coin or item result is shown in place. Closes on the view model's dismiss event.
 */
public class DailyBonusDialog extends BaseDialog {

    private DailyBonusViewModel viewModel;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, DailyBonusDialog.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_bonus);

        // Scoped to this activity, so the same view model and its state come back after a
        // configuration change and the observers below receive its latest values again.
        viewModel = ViewModelProviders.of(this).get(DailyBonusViewModel.class);
        // onRewardClicked offers the doubling screen only while a rewarded video is loaded.
        RewardAdManager.getInstance().getRewardReady().observe(this, viewModel.rewardAdLoaded::setValue);
        viewModel.dismissEvent.observe(this, o -> finish());
        viewModel.dayItems.observe(this, this::showDays);
        viewModel.step.observe(this, this::showStep);

        findViewById(R.id.vgClaim).setOnClickListener(v -> viewModel.onRewardClicked());
        // Close finishes at once instead of waiting for dismissEvent; if that event also fires,
        // BaseDialog.finish ignores the second call.
        findViewById(R.id.vgClose).setOnClickListener(v -> {
            viewModel.onCloseClicked();
            finish();
        });
        findViewById(R.id.vgRewardDone).setOnClickListener(v -> viewModel.onDoneClicked());
    }

    private void showDays(List<DailyBonusViewModel.DayItem> items) {
        ViewGroup list = findViewById(R.id.vgDayList);
        // The row is rebuilt from scratch on every emission, so views from the previous list never
        // stay behind.
        list.removeAllViews();
        for (DailyBonusViewModel.DayItem item : items) {
            TextView day = new TextView(this);
            day.setBackgroundResource(item.getBackground());
            day.setCompoundDrawablesWithIntrinsicBounds(0, item.getBonusIcon(), 0, 0);
            // Lines are title, bonus text and, when present, the hint; a day whose hint is null
            // shows just two lines.
            day.setText(item.getTitle() + "\n" + item.getBonusText() + (item.getHint() == null ? "" : "\n" + item.getHint()));
            list.addView(day);
        }
    }

    private void showStep(DailyBonusViewModel.Step step) {
        findViewById(R.id.vgDays).setVisibility(step == DailyBonusViewModel.Step.BONUS_LIST ? View.VISIBLE : View.GONE);
        DailyBonusViewModel.BonusReward reward = viewModel.victoryReward.getValue();
        // SELECT shows SelectBonusFragment and a RESULT holding a VictoryReward shows
        // VictoryBonusResultFragment; every other case yields null, which clears whatever
        // flContent holds.
        Fragment fragment = step == DailyBonusViewModel.Step.SELECT ? new SelectBonusFragment()
                : step == DailyBonusViewModel.Step.RESULT && reward instanceof DailyBonusViewModel.VictoryReward
                ? new VictoryBonusResultFragment() : null;
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.flContent);
        if (fragment != null) {
            // commitNow applies the swap before showStep returns instead of on a later pass of the
            // main thread.
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commitNow();
        } else if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
        }
        // A coin or item reward is shown in the dialog's own views rather than in a fragment.
        if (step == DailyBonusViewModel.Step.RESULT && reward instanceof DailyBonusViewModel.AmountReward) {
            DailyBonusViewModel.AmountReward amount = (DailyBonusViewModel.AmountReward) reward;
            findViewById(R.id.vgAmountResult).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.iv_reward)).setImageResource(amount.getImageRes());
            TextView text = findViewById(R.id.tvReward);
            text.setCompoundDrawablesWithIntrinsicBounds(amount.getIconRes(), 0, 0, 0);
            // An instant reward is shown doubled: an amount of 50 reads +100, otherwise +50.
            text.setText("+" + (amount.isInstant() ? 2 * amount.getAmount() : amount.getAmount()));
        }
    }
}
