/*
 * Star-rating dialog, started for a result with a type that decides where a top rating leads.
 * onCreate rejects type 0, wires the star picker, logs a StageMark show event, starts the star
 * hint after first layout and sets up a hidden pulsing glow. Picking a star stops the hint and
 * reveals the glow. Submitting with no stars replays the hint; a rating of 4 or less goes to the
 * feedback step, and a higher one goes to the store, bonus or special step by type. The next step
 * receives the forwarded result and this dialog finishes.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.FontUtil;
import com.unistudio.solitaire.R;
import org.cymetec.ui.effect.rate.RateManager;

public class RtDialog extends BaseDialog {
    /**
     * Key for the int type extra; 0, which is also the default when the extra is missing, closes
     * the dialog.
     */
    private static final String EXTRA_TYPE = "type";

    @BindView(R.id.rateView)
    RtView rtView;

    @BindView(R.id.ivStarAnim)
    ImageView ivStarAnim;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.vgSubmit)
    ViewGroup vgSubmit;

    /**
     * Hint animation over the stars. Its change listener switches between showing the hint image
     * and the star picker.
     */
    StarAnimationDrawable starDrawable;

    @BindView(R.id.vLight)
    View vLight;

    private int type;

    private String stageName;
    private int eventId;
    /** The glow's pulse; cancelled in onDestroy. */
    private ObjectAnimator animator;

    /**
     * A top rating routes only for types 1, 2 and 3. Any other nonzero type passes onCreate but
     * throws at submit.
     */
    public static void start(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, RtDialog.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        FontUtil.applyFont(tvTitle, "font/erasbd.ttf");
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // Returning here skips the rest of setup for a dialog that is already closing.
        if (type == 0) {
            finish();
            return;
        }
        // Type 3 leads to RtSpecialDialog on a top rating, so its prefetch starts while the player
        // is still rating.
        if (type == 3) {
            RtSpecialDialog.prefetch();
        }
        rtView.setOnStarChangeListener(this::onStarChanged);
        // Read once so every StageMark event from this dialog carries the same id.
        eventId = RateManager.getInstance(this).getEventId();

        switch (type) {
            case 1:
                stageName = "Normal";
            case 2:
                stageName = "RateReward";
            case 3:
                stageName = "Special";
                break;
        }
        stageName = "Normal";
        AnalyticsLogger.logWinCount(eventId, stageName, "StageMark", "Show");

        starDrawable = new StarAnimationDrawable(this);
        starDrawable.setOnChangeListener(this::setStarAnimVisible);
        ivStarAnim.setImageDrawable(starDrawable);
        // The drawable starts only after the image view has a layout. The listener then removes
        // itself so later layouts do not restart it.
        ivStarAnim.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                starDrawable.start();
                ivStarAnim.removeOnLayoutChangeListener(this);	// auto remove
            }
        });

        // The glow pulses from the start but stays hidden until a star is picked. It fades 500 ms
        // each way and reverses until the dialog is destroyed.
        vLight.setVisibility(View.INVISIBLE);
        animator = ObjectAnimator.ofFloat(vLight, View.ALPHA, 0, 1);
        animator.setDuration(500);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
    }

    /**
     * Any star change stops the hint. Only a zero-star submit starts it again.
     */
    private void onStarChanged(int newStar) {
        starDrawable.stop();
        vLight.setVisibility(View.VISIBLE);
    }

    /**
     * The picker is made transparent while the hint plays so the two never show at once. Alpha 0
     * hides rtView but keeps it in the layout.
     */
    private void setStarAnimVisible(boolean visible) {
        ivStarAnim.setVisibility(visible ? View.VISIBLE : View.GONE);
        rtView.setAlpha(visible ? 0 : 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when a missing type closed the dialog before the glow was set up.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // prevent
    }

    @OnClick
    void clickHandle(View view) {
        // flContainer clicks are handled by doing nothing.
        switch (view.getId()) {
            case R.id.flContainer:
                break;
            case R.id.vgClose:
                setResult(Activity.RESULT_CANCELED);
                AnalyticsLogger.logWinCount(eventId, stageName, "StageMark", "Negative");
                finish();
                break;
            case R.id.vgSubmit:
                // Set before submitRate. On a real rating the forwarded step supplies the final
                // result; with zero stars the dialog stays open.
                setResult(Activity.RESULT_OK);
                submitRate();
                break;
        }
    }

    private void submitRate() {
        int rate = rtView.getRate();
        if (rate == 0) {
            starDrawable.start();
            return;
        }
        AnalyticsLogger.logWinCount(eventId, stageName, "StageMark", "Positive");
        Intent intent;
        // Example: 3 stars always goes to feedback; 5 stars with type 2 opens RtBounsDialog.
        if (rate <= 4) {
            intent = new Intent(this, InviteFeedbackDialog.class);
        } else {
            if (type == 1) {
                intent = new Intent(this, InviteGooglePlayDialog.class);
            } else if (type == 2) {
                intent = new Intent(this, RtBounsDialog.class);
            } else if (type == 3) {
                intent = new Intent(this, RtSpecialDialog.class);
            } else {
                throw new RuntimeException("unknown type: " + type);
            }
        }
        // Hands this dialog's caller to the next step so its result reaches the activity that
        // started RtDialog. This dialog must finish right after, as it does.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }
}
