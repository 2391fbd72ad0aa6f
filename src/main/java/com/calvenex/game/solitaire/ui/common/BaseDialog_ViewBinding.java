package com.calvenex.game.solitaire.ui.common;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.unistudio.solitaire.R;

/**
 * Binds what every dialog shares: the optional dialog body (id "dialog") that the enter and exit
 * animations move.
 */
public class BaseDialog_ViewBinding implements Unbinder {
    private BaseDialog target;

    public BaseDialog_ViewBinding(BaseDialog target, View source) {
        this.target = target;
        // Optional: null when the layout has no view with this id, and BaseDialog then animates
        // the content's first child.
        target.dialogView = Utils.findOptionalViewAsType(source, R.id.dialog, "field 'dialogView'", View.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseDialog target = this.target;
        // A second unbind throws, which is why the base classes drop their unbinder after
        // unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.dialogView = null;
    }
}
