/*
 * Wires the beginner guide's views and click handling. The constructor looks up required views in
 * the inflated layout, stores the list, indicator and both arrows into the dialog's fields, and
 * routes five views' clicks to clickHandle. Each clickable view is also kept in a private field so
 * unbind can detach its listener later. unbind can run only once: it clears the dialog's fields
 * and listeners, then lets the base class release its own bindings.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.unistudio.solitaire.R;

public class BeginnerGuidanceRuleDialog_ViewBinding extends BaseDialog_ViewBinding {
  private BeginnerGuidanceRuleDialog target;

  private View arrowLeftView;

  private View arrowRightView;

  private View containerView;

  private View dialogView;

  private View closeView;

  public BeginnerGuidanceRuleDialog_ViewBinding(BeginnerGuidanceRuleDialog target, View source) {
    // The base binding runs first so inherited bindings are in place before these are added.
    super(target, source);

    this.target = target;

    // The lookup throws if the id is missing or the view has the wrong type; the quoted text names
    // the field in that error.
    target.rvRule = Utils.findRequiredViewAsType(source, R.id.rvRule, "field 'rvRule'", RecyclerView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'indicatorView'", IndicatorView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.vgArrowLeft, "field 'vgArrowLeft' and method 'clickHandle'");
    target.vgArrowLeft = view;
    arrowLeftView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap on an arrow calls clickHandle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgArrowRight, "field 'vgArrowRight' and method 'clickHandle'");
    target.vgArrowRight = view;
    arrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandle(v);
      }
    });
    // The container, card and close views have no matching fields in the dialog, so only their
    // click listener is bound and kept here for unbind.
    view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandle'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog, "method 'clickHandle'");
    dialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandle'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandle(v);
      }
    });
  }

  @Override
  public void unbind() {
    BeginnerGuidanceRuleDialog target = this.target;
    // A second unbind throws instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRule = null;
    target.indicatorView = null;
    target.vgArrowLeft = null;
    target.vgArrowRight = null;

    // Listeners are removed so the views no longer point back to the dialog after unbinding.
    arrowLeftView.setOnClickListener(null);
    arrowLeftView = null;
    arrowRightView.setOnClickListener(null);
    arrowRightView = null;
    containerView.setOnClickListener(null);
    containerView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    // The base class unbinds last, the reverse of the constructor's order.
    super.unbind();
  }
}
