/*
 * Wires RtBounsDialog's annotated fields and click handler to the inflated layout. The constructor
 * finds each required view by id, failing if one is missing or has the wrong type. It attaches
 * debouncing click listeners to vgClose and vgPositive that forward to clickHandler. It keeps
 * those two views so unbind can detach their listeners, clear every bound field and the target,
 * and then let the base binding clean up; a second unbind throws.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.unistudio.solitaire.R;

public class RtBounsDialog_ViewBinding extends BaseDialog_ViewBinding {
  private RtBounsDialog target;

  /**
   * Kept only so unbind can remove the listener, because the dialog's own vgClose field is nulled
   * first.
   */
  private View closeView;

  private View positiveView;

  public RtBounsDialog_ViewBinding(RtBounsDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a CoinCountView, so the layout and the field
    // types must stay in step.
    target.coinCountView = Utils.findRequiredViewAsType(source, R.id.coinCountView, "field 'coinCountView'", CoinCountView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vgClose, "field 'vgClose' and method 'clickHandler'");
    target.vgClose = Utils.castView(view, R.id.vgClose, "field 'vgClose'", ViewGroup.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    target.ivBonus = Utils.findRequiredViewAsType(source, R.id.ivBonus, "field 'ivBonus'", ImageView.class);
    target.tvBonus = Utils.findRequiredViewAsType(source, R.id.tvBonus, "field 'tvBonus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vgPositive, "field 'vgPositive' and method 'clickHandler'");
    target.vgPositive = Utils.castView(view, R.id.vgPositive, "field 'vgPositive'", ViewGroup.class);
    positiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tvPositive, "field 'tvPositive'", TextView.class);
  }

  @Override
  public void unbind() {
    RtBounsDialog target = this.target;
    // Guards against a second unbind, which would otherwise work on fields and listeners already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinCountView = null;
    target.tvTitle = null;
    target.vgClose = null;
    target.ivBonus = null;
    target.tvBonus = null;
    target.vgPositive = null;
    target.tvPositive = null;

    // Removing the listeners drops the views' references to the dialog through target.
    closeView.setOnClickListener(null);
    closeView = null;
    positiveView.setOnClickListener(null);
    positiveView = null;

    super.unbind();
  }
}
