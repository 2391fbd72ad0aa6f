/*
 * Shows a two-button message screen and reports which button closed it. AlertDialogBuilder packs
 * the message text and both button label resource ids into Intent extras and starts the screen for
 * a result from an activity or a fragment. onCreate reads the same extras back into the layout,
 * and onClick turns the tapped view into a result code before finish() runs BaseDialog's exit
 * animation.
 */
package com.calvenex.game.solitaire.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.unistudio.solitaire.R;

/**
 * A message with a positive and a negative button, shown as a dialog screen. It is started for a
 * result by AlertDialogBuilder.show(): the positive button answers RESULT_FIRST_USER (1), the
 * negative button, the area around the dialog and back answer RESULT_CANCELED.
 */
public class AlertDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Intent extra keys shared by the builder's show() and onCreate; the message is a String, the
     * two labels are string resource ids.
     */
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_POSITIVE = "positive";
    private static final String EXTRA_NEGATIVE = "negative";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        // The builder always puts both label extras, so the setting_ok and cancel defaults only
        // matter when the screen is started by some other Intent.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tvMessage)).setText(intent.getStringExtra(EXTRA_MESSAGE));
        ((TextView) findViewById(R.id.tvPositive)).setText(intent.getIntExtra(EXTRA_POSITIVE, R.string.setting_ok));
        ((TextView) findViewById(R.id.tvNegative)).setText(intent.getIntExtra(EXTRA_NEGATIVE, R.string.cancel));
        findViewById(R.id.vgPositive).setOnClickListener(this);
        findViewById(R.id.vgNegative).setOnClickListener(this);
        findViewById(R.id.flContainer).setOnClickListener(this);
        // The body gets a listener of its own so a tap inside it is consumed there and never
        // reaches flContainer, the surrounding area that cancels.
        findViewById(R.id.dialog).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog) {
            return;
        }
        // Every id but vgPositive, including vgNegative and flContainer, answers RESULT_CANCELED.
        setResult(id == R.id.vgPositive ? RESULT_FIRST_USER : RESULT_CANCELED);
        finish();
    }

    /**
     * Builds and shows an AlertDialog for the given activity or fragment, whose
     * onActivityResult receives the answer under the request code.
     */
    public static class AlertDialogBuilder {
        private final Activity activity;
        /**
         * Exactly one of activity and fragment is set, by the chosen constructor; setMessage(int)
         * and show() pick the context and the starter from whichever is non-null.
         */
        private final Fragment fragment;
        /**
         * Left at 0 unless setRequestCode is called.
         */
        private int requestCode;
        private String message;
        private int positiveText = R.string.setting_ok;
        private int negativeText = R.string.cancel;

        public AlertDialogBuilder(Activity activity) {
            this.activity = activity;
            this.fragment = null;
        }

        public AlertDialogBuilder(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        public AlertDialogBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AlertDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setMessage(int messageRes) {
            // The text is resolved right away, so a fragment must already have a context when this
            // is called.
            this.message = (activity != null ? activity : fragment.getContext()).getString(messageRes);
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textRes) {
            this.positiveText = textRes;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int textRes) {
            this.negativeText = textRes;
            return this;
        }

        public void show() {
            Intent intent = new Intent(activity != null ? activity : fragment.getContext(), AlertDialog.class);
            intent.putExtra(EXTRA_MESSAGE, message);
            intent.putExtra(EXTRA_POSITIVE, positiveText);
            intent.putExtra(EXTRA_NEGATIVE, negativeText);
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                // Started through the fragment, so the answer arrives in the fragment's
                // onActivityResult rather than the host activity's.
                fragment.startActivityForResult(intent, requestCode);
            }
        }
    }
}
