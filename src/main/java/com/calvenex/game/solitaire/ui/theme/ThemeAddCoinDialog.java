/*
 * A dialog that shows a coin reward amount next to the live wallet balance. When the user confirms
 * or presses back, it plays a coin flight into the balance view and then returns RESULT_OK. Both
 * start helpers put the amount under "coin-count" and launch for a result. onCreate reads that
 * amount (0 if missing) and observes the wallet's coin LiveData for the balance. claimReward runs
 * its work at most once by disabling vgDone.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.unistudio.solitaire.R;

public class ThemeAddCoinDialog extends BaseDialog {

    @BindView(R.id.coinCountView)
    CoinCountView coinCountView;
    @BindView(R.id.ivCoinIcon)
    ImageView ivCoinIcon;
    @BindView(R.id.tvReward)
    TextView tvReward;
    @BindView(R.id.vgDone)
    ViewGroup vgDone;

    /**
     * The reward amount from the intent. It is shown in tvReward and passed to the coin flight.
     */
    private int coinCount;

    /**
     * Launching through the fragment delivers the result to that fragment's onActivityResult, not
     * the host activity's.
     */
    public static void start(Fragment fragment, int requestCode, int coinCount) {
        Intent intent = new Intent(fragment.getContext(), ThemeAddCoinDialog.class);
        intent.putExtra("coin-count", coinCount);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode, int coinCount) {
        Intent intent = new Intent(activity, ThemeAddCoinDialog.class);
        intent.putExtra("coin-count", coinCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_theme_add_coin);

        coinCount = getIntent().getIntExtra("coin-count", 0);

        // With this dialog as lifecycle owner, showCoinCount runs on each balance change while the
        // dialog is active.
        Wallet.getInstance(this).getCoinsData().observe(this, this::showCoinCount);

        tvReward.setText(String.valueOf(coinCount));
    }

    private void showCoinCount(Integer coinCount) {
        coinCountView.setCoinCount(coinCount);
    }

    @OnClick
    void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.vgDone:
                claimReward();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the dialog. It takes the same claim path, so back never
        // closes without the coin flight.
        claimReward();
    }

    private void claimReward() {
        // vgDone's enabled flag works as a once-only latch. The Done click and back both land
        // here, and after the first call both are ignored.
        if (!vgDone.isEnabled()) {
            return;
        }

        vgDone.setEnabled(false);

        // finishWithResult is the completion callback, so the dialog stays open until the flight
        // animation ends.
        coinCountView.playCoinFlight(ivCoinIcon, coinCount, this::finishWithResult);
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
