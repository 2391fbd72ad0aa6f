/*
 * A dialog that shows a short text fetched over HTTP from a URL in the string resources, lets the
 * user copy it to the clipboard, then opens an email screen and records acceptance in the stats.
 * The fetched text can be held in a static cache, so prefetch can run before the dialog opens and
 * onCreate then shows the text at once; otherwise onCreate requests the text itself and posts the
 * result onto the text view. Showing, closing and accepting each log an analytics event that
 * carries the win count read in onCreate.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.EmailUtils;
import com.unistudio.solitaire.R;

import org.cymetec.ui.effect.stats.StatsHelper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RtSpecialDialog extends BaseDialog {
    /**
     * It is shared by all instances and written from OkHttp's callback thread. It stays null until
     * a prefetch succeeds, because a fetch started by onCreate only shows its result and does not
     * store it here.
     */
    private static final AtomicReference<String> cachedWord = new AtomicReference<>();
    @BindView(R.id.tvContent)
    TextView tvContent;

    /**
     * It is read once in onCreate, so the Show, Negative and Positive events all carry the same
     * count even if the stats change while the dialog is open.
     */
    private int statsId;

    public static void prefetch() {
        requestWord(s -> {
            cachedWord.set(s);
        });
    }

    /**
     * Each call builds a new client and sends an asynchronous GET. The consumer runs on OkHttp's
     * background thread, not the UI thread, and is not called on network failure, a missing body,
     * an error status or a read error.
     */
    private static void requestWord(RtSpecialDialog.TextConsumer consumer) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(App.getAppContext().getString(R.string.rt_word_url))
                .get().build();
        Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body == null) return;
                // An error status brings an error page, not the word: it is neither cached nor shown.
                if (!response.isSuccessful()) { body.close(); return; }
                // bytes() reads the whole body into memory; the array is changed in place by
                // decode before it becomes a string.
                byte[] data = body.bytes();
                decode(data);
                String s = new String(data);
                consumer.consume(s);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // failures are ignored; the text is simply not shown
            }
        };
        client.newCall(request).enqueue(callback);
    }

    // The server sends each byte shifted down by 43; shift it back.
    private static void decode(byte [] data) {
        // The compound assignment casts the sum back to byte, so it wraps within -128..127: for
        // example, 100 + 43 = 143 is stored as -113.
        for (int i = 0; i < data.length; ++i) {
            data[i] += 43;
            data[i] %= 256;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rt_special);
        String word = cachedWord.get();
        // With no cached text, the dialog starts its own fetch. The result arrives off the UI
        // thread, so postText queues the update on the view instead of setting the text directly.
        if (word == null) requestWord(s -> postText(s));
        else tvContent.setText(word);
        statsId = StatsHelper.getInstance(this).getWinCount();
        AnalyticsLogger.logWinCount(statsId, "Special", "StageGoogle", "Show");
    }

    private void postText(String s) {
        tvContent.post(() -> showText(s));
    }

    private void showText(String s) {
        tvContent.setText(s);
    }

    /**
     * One handler serves both bound views. Any other id throws, so a new view bound to this method
     * needs its own case.
     */
    @OnClick
    void clickHandler(View v) {
        switch (v.getId()) {
            case R.id.vgClose:
                AnalyticsLogger.logWinCount(statsId, "Special", "StageGoogle", "Negative");
                finish();
                break;
            case R.id.vgPositive:
                copyAndClose();
                break;
             default: throw new RuntimeException("unknown view");
        }
    }

    private void copyAndClose() {
        String text = tvContent.getText().toString();
        // If no text has arrived yet, because the fetch is pending or failed, the tap does
        // nothing: the dialog stays open and no Positive event is logged.
        if (TextUtils.isEmpty(text)) return;
        AnalyticsLogger.logWinCount(statsId, "Special", "StageGoogle", "Positive");
        ClipData clipData = ClipData.newPlainText("", text);
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(clipData);
        // The text is on the clipboard before the email screen opens. Acceptance is marked only on
        // this path, not when the dialog is closed.
        EmailUtils.sendDefaultEmail(this);
        StatsHelper.getInstance(this).markSpecialAccepted();
        finish();
    }

    /**
     * This is the callback shape requestWord uses; it is called at most once per request, on a
     * background thread.
     */
    private interface TextConsumer {
        void consume(String s);
    }
}
