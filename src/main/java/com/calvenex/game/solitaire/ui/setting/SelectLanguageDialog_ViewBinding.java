package com.calvenex.game.solitaire.ui.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.a.a_2;
import butterknife.a.b_2;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.unistudio.solitaire.R;

/**
 * Wires SelectLanguageDialog's title and list fields, and routes clicks on dialog, vgClose and
 * flContainer to onViewClicked.
 */
public class SelectLanguageDialog_ViewBinding extends BaseDialog_ViewBinding {
    private SelectLanguageDialog target;

    private View dialogView;

    private View containerView;

    private View closeView;

    public SelectLanguageDialog_ViewBinding(final SelectLanguageDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mTvTitle = b_2.b(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvLanguage = b_2.b(source, R.id.rv_language, "field 'mRvLanguage'", RecyclerView.class);
        view = b_2.a(source, R.id.dialog, "method 'onViewClicked'");
        dialogView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
        view = b_2.a(source, R.id.vgClose, "method 'onViewClicked'");
        closeView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
        view = b_2.a(source, R.id.flContainer, "method 'onViewClicked'");
        containerView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Can run only once. target is cleared first, so a second call finds it null and throws.
     */
    @Override
    public void a() {
        SelectLanguageDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRvLanguage = null;

        // Removing the listeners drops the anonymous classes that hold target, so the views no
        // longer keep the dialog reachable.
        dialogView.setOnClickListener(null);
        dialogView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        containerView.setOnClickListener(null);
        containerView = null;

        super.a();
    }
}
