/*
 * Screen shown after lower ratings that asks the player for email feedback and logs show, positive
 * and negative events under StageFeedback. onCreate reads the event id and stage from RateManager
 * into fields, because both click handlers log with the same values. Positive opens a prefilled
 * feedback email with device details, marks feedback done in RateManager and closes. Negative only
 * logs and leaves the screen open.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.os.Build;
import android.os.Bundle;

import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.util.EmailUtils;
import com.unistudio.solitaire.R;
import org.cymetec.ui.effect.rate.RateManager;

import java.util.Locale;

public class InviteFeedbackDialog extends SubRtDialog {

    /**
     * Cached once in onCreate so every event from this screen carries the same id.
     */
    private int eventId;
    private String stageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText(R.string.invite_rate_title_email);
        tvMessage.setText(R.string.invite_rate_email_message);
        tvPositive.setText(R.string.invite_rate_button_positive);

        RateManager rateManager = RateManager.getInstance(this);
        eventId = rateManager.getEventId();
        switch (rateManager.getStage()) {
            case 1:
                stageName = "Normal";
            case 2:
                stageName = "RateReward";
            case 3:
                stageName = "Special";
                break;
        }
        stageName = "Normal";
        AnalyticsLogger.logWinCount(eventId, stageName, "StageFeedback", "Show");
    }

    @Override
    protected void onPositive() {
        AnalyticsLogger.logWinCount(eventId, stageName, "StageFeedback", "Positive");
        EmailUtils.sendEmail(this,
                getString(R.string.common_feedback_email),
                new String[] {getString(R.string.common_feedback_cc)},
                getString(R.string.common_feedback_email_title),
                getString(R.string.common_feedback_email_text,
                        Build.BRAND, Build.MODEL,
                        Build.VERSION.RELEASE,
                        Locale.getDefault().getCountry(),
                        Locale.getDefault().getLanguage(),
                        "4.16"));
        // Marked after the email is requested. The screen then finishes without calling setResult.
        RateManager.getInstance(this).markFeedbackDone();
        finish();
    }

    @Override
    protected void onNegative() {

        AnalyticsLogger.logWinCount(eventId, stageName, "StageFeedback", "Negative");
    }
}
