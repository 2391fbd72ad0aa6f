/*
 * Top-rating screen that offers a 50-coin reward through a three-state flow kept across
 * recreation. In the initial state the positive button logs, calls the default email helper, marks
 * the player rated and moves to the bonus state. Pressing it again moves to done, disables the
 * button, shows the coin counter, plays a 50-coin flight into it and credits the wallet; finish
 * runs when the flight ends. Close is offered only in the initial state and back is ignored, so
 * after rating the only way out is the reward button.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.calvenex.game.solitaire.util.EmailUtils;
import com.calvenex.game.solitaire.util.FontUtil;
import com.unistudio.solitaire.R;
import org.cymetec.ui.effect.rate.RateManager;

public class RtBounsDialog extends BaseDialog {

    @BindView(R.id.coinCountView)
    CoinCountView coinCountView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.vgClose)
    ViewGroup vgClose;

    @BindView(R.id.ivBonus)
    ImageView ivBonus;

    @BindView(R.id.tvBonus)
    TextView tvBonus;

    @BindView(R.id.vgPositive)
    ViewGroup vgPositive;

    @BindView(R.id.tvPositive)
    TextView tvPositive;

    /**
     * States move only forward, INIT to BONUS to DONE, and handlePositive drives each move.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_BONUS = 1;
    private static final int STATE_DONE = 2;

    private RateManager rateManager;
    private int state;

    private int eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_rt_bonus);

        rateManager = RateManager.getInstance(this);

        FontUtil.applyFont(tvTitle, "font/erasbd.ttf");
        // Restoring the state stops a recreated dialog from offering the rating button again after
        // the player has rated.
        if (savedInstanceState == null) {
            state = STATE_INIT;
        } else {
            state = savedInstanceState.getInt("state");
        }
        // A dialog recreated after the reward closes at once instead of showing the finished
        // screen again.
        if (state == STATE_DONE) {
            finish();
            return;
        }
        // The shown amount must match the 50 flown and credited in handlePositive, so change them
        // together.
        tvBonus.setText(String.valueOf(50));

        refreshButtons();


        eventId = rateManager.getEventId();
        AnalyticsLogger.logWinCount(eventId, "RateReward", "StageGoogle", "Show");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("state", state);
    }

    /**
     * Derives every control from state. INIT shows close and the first label; BONUS hides close
     * and shows the bonus label; DONE also disables the button and reveals the coin counter.
     */
    private void refreshButtons() {
        coinCountView.setVisibility(state == STATE_DONE ? View.VISIBLE : View.INVISIBLE);
        vgClose.setVisibility(state == STATE_INIT ? View.VISIBLE : View.GONE);
        vgPositive.setEnabled(state != STATE_DONE);
        tvPositive.setText(state == STATE_INIT ? R.string.invite_rate_button_positive : R.string.invite_rate_bonus_button_positive);
    }

    /**
     * Left empty, so back never dismisses the dialog; it closes only through vgClose or finish.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Bound to vgClose and vgPositive by the binding class; any other id throws.
     */
    @OnClick
    void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.vgClose:
                AnalyticsLogger.logWinCount(eventId, "RateReward", "StageGoogle", "Negative");
                finish();
                break;
            case R.id.vgPositive:
                handlePositive();
                break;
            default:
                throw new RuntimeException("unknown view");
        }
    }

    private void handlePositive() {
        if (state == STATE_INIT) {
            AnalyticsLogger.logWinCount(eventId, "RateReward", "StageGoogle", "Positive");
            EmailUtils.sendDefaultEmail(this);
            rateManager.markRated();
            state = STATE_BONUS;
            refreshButtons();
        } else {
            state = STATE_DONE;
            refreshButtons();

            Wallet wallet = Wallet.getInstance(this);
            // Read before applyChange, so the counter starts from the balance without the reward.
            coinCountView.setCoinCount(wallet.getCoinsData().getValue());
            // finish is the end callback, so the dialog closes only after the flight completes.
            coinCountView.playCoinFlight(ivBonus, 50, this::finish);
            wallet.applyChange(new Wallet.Change() {
                @Override
                public int getCoinDelta() {
                    return 50;
                }
            });
        }
    }
}
