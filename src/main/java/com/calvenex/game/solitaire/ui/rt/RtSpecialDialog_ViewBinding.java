/*
 * Binds RtSpecialDialog's text view and sends taps on its positive and close views to
 * clickHandler; unbind undoes each step. Every lookup is required, so a layout missing any of the
 * three ids fails during binding, and the quoted description appears in the error.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.unistudio.solitaire.R;

public class RtSpecialDialog_ViewBinding extends BaseDialog_ViewBinding {
    private RtSpecialDialog target;

    private View vgPositiveView;
    private View vgCloseView;

    public RtSpecialDialog_ViewBinding(RtSpecialDialog target, View source) {
        super(target, source);
        this.target = target;
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        vgPositiveView = Utils.findRequiredView(source, R.id.vgPositive, "method 'clickHandler'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
        // main-thread message, so a fast double tap does not run copyAndClose or finish twice.
        vgPositiveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickHandler(view);
            }
        });
        vgCloseView = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
        vgCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickHandler(view);
            }
        });
    }

    @Override
    public void unbind() {
        RtSpecialDialog target = this.target;
        // A second unbind throws instead of doing nothing. Clearing target first marks this
        // binding as used before the views are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvContent = null;
        vgPositiveView.setOnClickListener(null);
        vgPositiveView = null;
        vgCloseView.setOnClickListener(null);
        vgCloseView = null;
        super.unbind();
    }
}
