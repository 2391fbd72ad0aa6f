package com.calvenex.game.solitaire.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class EmailUtils {

    /**
     * Opens the mail composer with the address, copies, subject and text filled in. Nothing
     * happens on a device without a mail app.
     */
    public static void sendEmail(Context context, String to, String[] cc, String subject, String text) {
        // ACTION_SENDTO with a bare "mailto:" offers only mail apps; the recipients go in the
        // extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no mail app
        }
    }

    /**
     * The default action after a good rating: the app's store page, where the review is written.
     */
    public static void sendDefaultEmail(Context context) {
        MarketUtil.openStore(context);
    }
}
