/*
 * Connects the full rules dialog to its layout. The constructor finds the list view and stores it
 * in the dialog, then attaches click listeners on the container, the card and the close button,
 * all forwarding to clickHandle. The three clickable views are remembered so unbind can remove
 * their listeners. unbind works only once and hands off to the base class last.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.unistudio.solitaire.R;

public class RuleDialog_ViewBinding extends BaseDialog_ViewBinding {
  private RuleDialog target;

  private View containerView;

  private View dialogView;

  private View closeView;

  public RuleDialog_ViewBinding(RuleDialog target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no RecyclerView with this id; the quoted text names the field in
    // the error.
    target.rvRule = Utils.findRequiredViewAsType(source, R.id.rvRule, "field 'rvRule'", RecyclerView.class);
    View view;
    // Each clickable view gets its own field because the local variable is reused for the next
    // lookup.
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
    RuleDialog target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field stops the dialog from holding the list view after unbinding.
    target.rvRule = null;

    containerView.setOnClickListener(null);
    containerView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    super.unbind();
  }
}
