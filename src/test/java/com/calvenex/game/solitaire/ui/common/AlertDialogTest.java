package com.calvenex.game.solitaire.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.unistudio.solitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {

    /** The builder opens the dialog for a result; the positive button answers 1 and closes it. */
    @Test
    public void positiveButtonAnswersOne() {
        AlertDialog dialog = show();
        assertEquals("Spend 60 coins?", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());

        dialog.findViewById(R.id.vgPositive).performClick();
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(dialog).getResultCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.isFinishing());
    }

    /** The negative button and the area around the dialog cancel. */
    @Test
    public void negativeButtonAndOutsideCancel() {
        AlertDialog dialog = show();
        dialog.findViewById(R.id.vgNegative).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());

        dialog = show();
        dialog.findViewById(R.id.flContainer).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
    }

    private static AlertDialog show() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new AlertDialog.AlertDialogBuilder(caller)
                .setRequestCode(2)
                .setMessage(caller.getString(R.string.common_alert_message_purchase, 60))
                .setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.setting_ok)
                .show();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        return Robolectric.buildActivity(AlertDialog.class, started.intent).setup().get();
    }
}
