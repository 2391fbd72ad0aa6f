/*
 * Binds ThemeAddCoinDialog's four view fields and makes vgDone both a field and the only click
 * source, which calls clickHandler. unbind clears the target's fields, detaches the listener and
 * finally defers to the base binding.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.unistudio.solitaire.R;

public class ThemeAddCoinDialog_ViewBinding extends BaseDialog_ViewBinding {
  private ThemeAddCoinDialog target;

  /**
   * Holds the same view as target.vgDone, kept here so unbind can detach its listener after the
   * target's field is nulled.
   */
  private View sourceView;

  public ThemeAddCoinDialog_ViewBinding(ThemeAddCoinDialog target, View source) {
    super(target, source);

    this.target = target;

    target.coinCountView = Utils.findRequiredViewAsType(source, R.id.coinCountView, "field 'coinCountView'", CoinCountView.class);
    target.ivCoinIcon = Utils.findRequiredViewAsType(source, R.id.ivCoinIcon, "field 'ivCoinIcon'", ImageView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tvReward, "field 'tvReward'", TextView.class);
    View view;
    // vgDone is looked up once as a plain View. The same instance then becomes the click source
    // and, after castView checks that it is a ViewGroup, the target field.
    view = Utils.findRequiredView(source, R.id.vgDone, "field 'vgDone' and method 'clickHandler'");
    target.vgDone = Utils.castView(view, R.id.vgDone, "field 'vgDone'", ViewGroup.class);
    sourceView = view;
    // Debounced, so rapid taps on Done are dropped before reaching clickHandler, in addition to
    // the dialog's own enabled-flag guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
  }

  @Override
  public void unbind() {
    ThemeAddCoinDialog target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinCountView = null;
    target.ivCoinIcon = null;
    target.tvReward = null;
    target.vgDone = null;

    // Removing the listener drops the anonymous class's captured reference to target.
    sourceView.setOnClickListener(null);
    sourceView = null;

    // Runs last, mirroring the constructor, where the base binding runs first.
    super.unbind();
  }
}
