/*
 * An abstract base for small dialogs that share one layout: subclasses supply the positive and
 * negative actions, while this class inflates the layout, applies the title font and routes
 * clicks.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.FontUtil;
import com.calvenex.game.solitaire.view.ButtonViewGroup;
import com.unistudio.solitaire.R;

public abstract class SubRtDialog extends BaseDialog {
    @BindView(R.id.vgClose)
    ButtonViewGroup vgClose;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.tvPositive)
    TextView tvPositive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sub_rate);
        FontUtil.applyFont(tvTitle, "font/erasbd.ttf");
    }

    /**
     * Back presses are swallowed, so the dialog can be left only through its buttons or code that
     * calls finish.
     */
    @Override
    public void onBackPressed() {

    }

    @OnClick
    void clickHandler(View v) {
        // Taps on flContainer are taken with no action. Close runs onNegative and then finishes,
        // while positive leaves finishing to the subclass.
        switch (v.getId()) {
            case R.id.flContainer:
                break;
            case R.id.vgClose:
                onNegative();
                finish();
                break;
            case R.id.vgPositive:
                onPositive();
                break;
        }
    }

    protected abstract void onPositive();

    protected abstract void onNegative();
}
