/*
 * Thank-you screen that hides the close button, sets its texts and at once opens an email. The
 * email is prefilled with a feedback address, a copy address, a subject and a body with the device
 * brand, model, OS release and locale country and language. The positive button returns RESULT_OK
 * and closes; the negative action does nothing.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.calvenex.game.solitaire.util.EmailUtils;
import com.unistudio.solitaire.R;

import java.util.Locale;

public class GratitudeEmailDialog extends SubRtDialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // INVISIBLE rather than GONE keeps the close button's space in the layout.
        vgClose.setVisibility(View.INVISIBLE);

        tvTitle.setText(R.string.invite_rate_title_gratitude_email);
        tvMessage.setText(R.string.invite_rate_gratitude_email_message);
        tvPositive.setText(R.string.invite_rate_gratitude_email_positive);

        // Runs in onCreate, so the email is requested each time the screen is created, including
        // after recreation.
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
