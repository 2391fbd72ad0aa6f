/*
 * Binds SubRtDialog's close button, title, message and positive-text views, sends taps on close,
 * flContainer and vgPositive to its clickHandler, and unbind reverses each step. vgClose is both a
 * field and a click target, so one lookup serves both: the view is found once, cast for the field,
 * and kept for removing its listener. All lookups are required, so a layout missing any of these
 * ids fails during binding.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.view.ButtonViewGroup;
import com.unistudio.solitaire.R;

public class SubRtDialog_ViewBinding extends BaseDialog_ViewBinding {
    private SubRtDialog target;

    private View vgCloseView;
    private View vgPositiveView;
    private View flContainerView;

    public SubRtDialog_ViewBinding(SubRtDialog target, View source) {
        super(target, source);
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.vgClose, "field 'vgClose' and method 'clickHandler'");
        // castView fails when the vgClose view is not a ButtonViewGroup, and the error names the
        // field.
        target.vgClose = Utils.castView(view, R.id.vgClose, "field 'vgClose'", ButtonViewGroup.class);
        vgCloseView = view;
        // Debouncing ignores further taps until the listener re-enables itself on the next
        // main-thread message, so a double tap cannot run onNegative or finish twice.
        vgCloseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandler(clicked);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tvPositive, "field 'tvPositive'", TextView.class);
        // clickHandler ignores flContainer, but setting a listener makes the container clickable,
        // so it takes taps instead of letting them reach views behind it.
        flContainerView = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
        flContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandler(clicked);
            }
        });
        vgPositiveView = Utils.findRequiredView(source, R.id.vgPositive, "method 'clickHandler'");
        vgPositiveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickHandler(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SubRtDialog target = this.target;
        // Calling unbind twice throws. Each listener is removed before its view reference is
        // dropped, so the views no longer call into the dialog.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.vgClose = null;
        target.tvTitle = null;
        target.tvMessage = null;
        target.tvPositive = null;
        vgCloseView.setOnClickListener(null);
        vgCloseView = null;
        flContainerView.setOnClickListener(null);
        flContainerView = null;
        vgPositiveView.setOnClickListener(null);
        vgPositiveView = null;
        super.unbind();
    }
}
