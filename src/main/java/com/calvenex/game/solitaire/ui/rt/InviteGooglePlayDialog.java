/*
 * Screen shown after a top rating in the plain flow. It logs a StageGoogle show event under
 * Normal. Its positive button logs, calls the default email helper, marks the player as rated in
 * RateManager and closes. Negative logs and leaves the screen open.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.os.Bundle;

import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.util.EmailUtils;
import com.unistudio.solitaire.R;
import org.cymetec.ui.effect.rate.RateManager;

public class InviteGooglePlayDialog extends SubRtDialog {
    private int eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle.setText(R.string.invite_rate_title_gratitude_google_play);
        tvMessage.setText(R.string.invite_rate_google_message);
        tvPositive.setText(R.string.invite_rate_button_positive);

        // Read once so the show, positive and negative events share one id.
        eventId = RateManager.getInstance(this).getEventId();
        AnalyticsLogger.logWinCount(eventId, "Normal", "StageGoogle", "Show");
    }

    @Override
    protected void onPositive() {
        AnalyticsLogger.logWinCount(eventId, "Normal", "StageGoogle", "Positive");
        EmailUtils.sendDefaultEmail(this);
        RateManager.getInstance(this).markRated();
        finish();
    }

    @Override
    protected void onNegative() {
        AnalyticsLogger.logWinCount(eventId, "Normal", "StageGoogle", "Negative");
    }
}
