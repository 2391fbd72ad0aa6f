/*
 * Thank-you screen for the store path. It hides close, sets its texts and calls the default email
 * helper as soon as it is created; the positive button returns RESULT_OK and closes.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.os.Bundle;
import android.view.View;

import com.calvenex.game.solitaire.util.EmailUtils;
import com.unistudio.solitaire.R;

public class GratitudeGooglePlayDialog extends SubRtDialog {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vgClose.setVisibility(View.INVISIBLE);

        tvTitle.setText(R.string.invite_rate_title_gratitude_google_play);
        tvMessage.setText(R.string.invite_rate_gratitude_google_play_message);
        tvPositive.setText(R.string.invite_rate_gratitude_google_play_positive);

        // Called from onCreate, so the helper runs again whenever the activity is recreated.
        EmailUtils.sendDefaultEmail(this);
    }

    @Override
    protected void onPositive() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onNegative() {

    }
}
