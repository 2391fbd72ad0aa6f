/*
 * Wires VictoryDialog's layout to its fields and its click handler. The constructor looks up each
 * required view by id, casts it to the field's type and assigns it. The three clickable views get
 * debouncing listeners that all call clickHandler, which tells them apart by view id. unbind
 * reverses all of this and may run only once.
 */
package com.calvenex.game.solitaire.ui.victory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.unistudio.solitaire.R;

public class VictoryDialog_ViewBinding extends BaseDialog_ViewBinding {
  private VictoryDialog target;

  private View flContentClickView;
  private View vgDoneClickView;
  private View vgVideoClickView;

  public VictoryDialog_ViewBinding(VictoryDialog target, View view) {
    super(target, view);

    this.target = target;

    View temp;
    // A missing id, or a view of the wrong type, fails here with the quoted field description, so
    // a layout mismatch surfaces when the views are bound.
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.coinCountView = Utils.findRequiredViewAsType(view, R.id.coinCountView, "field 'coinCountView'", CoinCountView.class);
    temp = Utils.findRequiredView(view, R.id.flContent, "field 'flContent' and method 'clickHandler'");
    target.flContent = Utils.castView(temp, R.id.flContent, "field 'flContent'", FrameLayout.class);
    // The clickable views are kept separately so that unbind can detach their listeners after the
    // target's fields have been cleared.
    flContentClickView = temp;
    temp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    temp = Utils.findRequiredView(view, R.id.vgDone, "field 'vgDone' and method 'clickHandler'");
    target.vgDone = Utils.castView(temp, R.id.vgDone, "field 'vgDone'", ViewGroup.class);
    vgDoneClickView = temp;
    temp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    target.vLightDone = Utils.findRequiredView(view, R.id.vLightDone, "field 'vLightDone'");
    temp = Utils.findRequiredView(view, R.id.vgVideo, "field 'vgVideo' and method 'clickHandler'");
    target.vgVideo = Utils.castView(temp, R.id.vgVideo, "field 'vgVideo'", ViewGroup.class);
    vgVideoClickView = temp;
    temp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHandler(p0);
      }
    });
    target.vLightVideo = Utils.findRequiredView(view, R.id.vLightVideo, "field 'vLightVideo'");
  }

  @Override
  public void unbind() {
    VictoryDialog target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.coinCountView = null;
    target.flContent = null;
    target.vgDone = null;
    target.vLightDone = null;
    target.vgVideo = null;
    target.vLightVideo = null;

    flContentClickView.setOnClickListener(null);
    flContentClickView = null;
    vgDoneClickView.setOnClickListener(null);
    vgDoneClickView = null;
    vgVideoClickView.setOnClickListener(null);
    vgVideoClickView = null;

    // The superclass unbinds its own views last, after this class's fields are cleared.
    super.unbind();
  }
}
