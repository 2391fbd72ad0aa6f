/*
 * Checks that the special rating dialog fetches a word over HTTP and shows it. Its button then
 * copies the word to the clipboard and opens the store page. A ConfigServer is started on port
 * 8089 before the test and stopped after it.
 */
package com.calvenex.game.solitaire.ui.rt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.standin.server.ConfigServer;
import com.unistudio.solitaire.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RtSpecialDialogTest {
    private ConfigServer server;

    /** The local stand-in rating server, on the port that R.string.rt_word_url names. */
    @Before
    public void startServer() throws Exception {
        server = new ConfigServer(8089, "{}", "CLOVER-42").start();
    }

    @After
    public void stopServer() {
        // Stopping it frees port 8089 for the next test, which starts a new server on the same
        // port.
        server.stop();
    }

    /** The dialog shows the word the server sent; its button copies it and opens the store page. */
    @Test
    public void showsAndCopiesTheServersWord() throws Exception {
        RtSpecialDialog dialog = Robolectric.buildActivity(RtSpecialDialog.class,
                new Intent(RuntimeEnvironment.getApplication(), RtSpecialDialog.class)).setup().get();
        TextView content = dialog.findViewById(R.id.tvContent);
        // The word arrives asynchronously, so the test sleeps in real time and idles the looper to
        // deliver it. It gives up after about 5 s (100 × 50 ms), and the assert below then reports
        // the empty text.
        for (int i = 0; i < 100 && content.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("CLOVER-42", content.getText().toString());

        Intent store = RtDialogTest.clickPositive(dialog);
        ClipboardManager clipboard = (ClipboardManager) dialog.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is read back from the clipboard's first item.
        assertEquals("CLOVER-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
    }
}
