/*
 * Connects VictoryBonusResultFragment's icon and message fields to views in its layout and routes
 * Done clicks to clickHandle through a listener that drops a click following another too closely.
 * unbind may run once; it clears the fields and the listener, and a second call throws.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unistudio.solitaire.R;

public class VictoryBonusResultFragment_ViewBinding implements Unbinder {
    private VictoryBonusResultFragment target;

    private View doneView;

    public VictoryBonusResultFragment_ViewBinding(final VictoryBonusResultFragment target, View source) {
        this.target = target;

        View view;
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        // Done has no field of its own; only its listener is kept so unbind can remove it.
        view = Utils.findRequiredView(source, R.id.vgDone, "method 'clickHandle'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandle(v);
            }
        });
    }

    @Override
    public void unbind() {
        VictoryBonusResultFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvMessage = null;

        doneView.setOnClickListener(null);
        doneView = null;
    }
}
