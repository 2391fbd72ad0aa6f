/*
 * Butter Knife binding for SelectLanguageDialog. The constructor looks up the title TextView and
 * the RecyclerView by id and wires three clickable views to onViewClicked. It keeps those views so
 * that unbind can detach their listeners and clear the dialog's fields.
 */
package com.calvenex.game.solitaire.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.unistudio.solitaire.R;

public class SelectLanguageDialog_ViewBinding extends BaseDialog_ViewBinding {
    private SelectLanguageDialog target;

    private View dialogView;

    private View containerView;

    private View closeView;

    public SelectLanguageDialog_ViewBinding(final SelectLanguageDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, using the quoted description, when
        // the id is missing from the layout or the view has the wrong type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvLanguage = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'mRvLanguage'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.dialog, "method 'onViewClicked'");
        dialogView = view;
        // DebouncingOnClickListener collapses rapid repeat taps into one call. As a result, a
        // double tap on close cannot run onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vgClose, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flContainer, "method 'onViewClicked'");
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SelectLanguageDialog target = this.target;
        // A second unbind call fails here. Setting target to null before clearing makes this check
        // work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRvLanguage = null;

        dialogView.setOnClickListener(null);
        dialogView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        containerView.setOnClickListener(null);
        containerView = null;

        // The base binding clears its own bindings last, after this class's views are released.
        super.unbind();
    }
}
