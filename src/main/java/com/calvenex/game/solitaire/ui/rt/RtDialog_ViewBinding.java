/*
 * Binds RtDialog's annotated views and routes clicks from vgSubmit, flContainer and vgClose to
 * clickHandle through debouncing listeners. Each lookup requires the id to exist and, where typed,
 * to match the field type. Of the three clickable views only vgSubmit is also stored on the
 * dialog; the others are kept here so unbind can detach them. unbind clears the dialog's fields
 * and the three listeners, then the base binding, and throws if called twice.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.unistudio.solitaire.R;

public class RtDialog_ViewBinding extends BaseDialog_ViewBinding {
  private RtDialog target;

  private View submitView;

  private View containerView;

  private View closeView;

  public RtDialog_ViewBinding(RtDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // rateView in the layout must be an RtView; the field name differs from the id.
    target.rtView = Utils.findRequiredViewAsType(source, R.id.rateView, "field 'rtView'", RtView.class);
    target.ivStarAnim = Utils.findRequiredViewAsType(source, R.id.ivStarAnim, "field 'ivStarAnim'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vgSubmit, "field 'vgSubmit' and method 'clickHandle'");
    target.vgSubmit = Utils.castView(view, R.id.vgSubmit, "field 'vgSubmit'", ViewGroup.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandle(v);
      }
    });
    // Untyped lookup, since vLight is a plain View.
    target.vLight = Utils.findRequiredView(source, R.id.vLight, "field 'vLight'");
    view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandle'");
    containerView = view;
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
    RtDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so a repeated unbind hits the guard above.
    this.target = null;

    target.rtView = null;
    target.ivStarAnim = null;
    target.tvTitle = null;
    target.vgSubmit = null;
    target.vLight = null;

    // Detaching all three listeners drops the views' references to the dialog.
    submitView.setOnClickListener(null);
    submitView = null;
    containerView.setOnClickListener(null);
    containerView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    super.unbind();
  }
}
