/*
 * Connects SelectBonusFragment's fields to views looked up in its layout and sends clicks on both
 * buttons to clickHandle. The constructor must run after the layout is inflated, since any missing
 * or wrongly typed view throws. Click listeners drop a click that follows another too closely.
 * unbind clears the fields and listeners and may run once; a second call throws
 * IllegalStateException.
 */
package com.calvenex.game.solitaire.ui.daily.bonus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unistudio.solitaire.R;

public class SelectBonusFragment_ViewBinding implements Unbinder {
    private SelectBonusFragment target;

    private View negativeView;

    private View positiveView;

    /**
     * Each lookup names the field or method it serves, so a failed lookup says which binding
     * broke.
     */
    public SelectBonusFragment_ViewBinding(final SelectBonusFragment target, View source) {
        this.target = target;

        View view;
        target.ivTreasureLightSmall = Utils.findRequiredViewAsType(source, R.id.ivTreasureLightSmall, "field 'ivTreasureLightSmall'", ImageView.class);
        target.ivTreasure = Utils.findRequiredViewAsType(source, R.id.ivTreasure, "field 'ivTreasure'", ImageView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vgNegative, "field 'vgNegative' and method 'clickHandle'");
        target.vgNegative = Utils.castView(view, R.id.vgNegative, "field 'vgNegative'", ViewGroup.class);
        negativeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandle(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vgPositive, "field 'vgPositive' and method 'clickHandle'");
        target.vgPositive = Utils.castView(view, R.id.vgPositive, "field 'vgPositive'", ViewGroup.class);
        positiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHandle(v);
            }
        });
    }

    /**
     * Clearing target first makes any later unbind fail fast instead of clearing twice.
     */
    @Override
    public void unbind() {
        SelectBonusFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTreasureLightSmall = null;
        target.ivTreasure = null;
        target.tvMessage = null;
        target.vgNegative = null;
        target.vgPositive = null;

        negativeView.setOnClickListener(null);
        negativeView = null;
        positiveView.setOnClickListener(null);
        positiveView = null;
    }
}
