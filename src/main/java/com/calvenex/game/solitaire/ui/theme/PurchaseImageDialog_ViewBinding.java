/*
 * Connects PurchaseImageDialog's three image fields to their layout views and routes clicks on
 * clContainer to clickHandler. unbind undoes each of these steps. The base dialog binding is
 * called first in the constructor and last in unbind.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.unistudio.solitaire.R;

public class PurchaseImageDialog_ViewBinding extends BaseDialog_ViewBinding {
  private PurchaseImageDialog target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View sourceView;

  public PurchaseImageDialog_ViewBinding(PurchaseImageDialog target, View source) {
    super(target, source);

    this.target = target;

    target.ivLight = Utils.findRequiredViewAsType(source, R.id.ivLight, "field 'ivLight'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivFrame = Utils.findRequiredViewAsType(source, R.id.ivFrame, "field 'ivFrame'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clContainer, "method 'clickHandler'");
    sourceView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach clickHandler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseImageDialog target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLight = null;
    target.ivImage = null;
    target.ivFrame = null;

    // Removing the listener drops the anonymous listener's captured reference to the dialog.
    sourceView.setOnClickListener(null);
    sourceView = null;

    super.unbind();
  }
}
