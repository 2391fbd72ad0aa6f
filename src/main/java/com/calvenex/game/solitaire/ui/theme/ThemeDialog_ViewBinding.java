/*
 * Wires ThemeDialog's views. For five ids, one lookup both fills a type-checked field and becomes
 * a click source. The red-dot images are fields only, and vgClose and flContainer are click
 * sources only. Every listener forwards to clickHandler. unbind nulls the target's fields, clears
 * each stored listener and then calls the base unbind.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.unistudio.solitaire.R;

/**
 * Binds eight view fields and seven click sources, each kept in its own field so unbind can
 * detach it.
 */
public class ThemeDialog_ViewBinding extends BaseDialog_ViewBinding {
  private ThemeDialog target;

  /**
   * These fields each hold one click source, in constructor order. They are typed as View even
   * where the same view also fills a typed field on the target.
   */
  private View dialogView;

  /**
   * This binding's own View reference, separate from target.coinCountView, which holds the same
   * view typed as CoinCountView.
   */
  private View coinCountView;

  private View cardFaceView;

  private View cardBackView;

  private View backgroundView;

  private View closeView;

  private View containerView;

  public ThemeDialog_ViewBinding(ThemeDialog target, View source) {
    super(target, source);

    this.target = target;

    // One local is reused for every lookup. Each value is copied into its own field before the
    // next lookup overwrites it.
    View view;
    // The description string names the field and the method, and it appears in the error raised if
    // the id is absent from source.
    view = Utils.findRequiredView(source, R.id.dialog, "field 'mFlDialog' and method 'clickHandler'");
    target.mFlDialog = Utils.castView(view, R.id.dialog, "field 'mFlDialog'", FrameLayout.class);
    dialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coinCountView, "field 'coinCountView' and method 'clickHandler'");
    target.coinCountView = Utils.castView(view, R.id.coinCountView, "field 'coinCountView'", CoinCountView.class);
    coinCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCardFace, "field 'ivCardFace' and method 'clickHandler'");
    target.ivCardFace = Utils.castView(view, R.id.ivCardFace, "field 'ivCardFace'", ImageView.class);
    cardFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    target.ivCardFaceRedPoint = Utils.findRequiredViewAsType(source, R.id.ivCardFaceRedPoint, "field 'ivCardFaceRedPoint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivCardBack, "field 'ivCardBack' and method 'clickHandler'");
    target.ivCardBack = Utils.castView(view, R.id.ivCardBack, "field 'ivCardBack'", ImageView.class);
    cardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    target.ivCardBackRedPoint = Utils.findRequiredViewAsType(source, R.id.ivCardBackRedPoint, "field 'ivCardBackRedPoint'", ImageView.class);
    // The id is ivContent but the target field is ivBackground. clickHandler matches on
    // R.id.ivContent to select the background tab.
    view = Utils.findRequiredView(source, R.id.ivContent, "field 'ivBackground' and method 'clickHandler'");
    target.ivBackground = Utils.castView(view, R.id.ivContent, "field 'ivBackground'", ImageView.class);
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    target.ivBackgroundRedPoint = Utils.findRequiredViewAsType(source, R.id.ivBackgroundRedPoint, "field 'ivBackgroundRedPoint'", ImageView.class);
    // vgClose and flContainer have no target field. Only their clicks are wired, and ThemeDialog
    // closes on either one.
    view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHandler(v);
      }
    });
  }

  @Override
  public void unbind() {
    ThemeDialog target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlDialog = null;
    target.coinCountView = null;
    target.ivCardFace = null;
    target.ivCardFaceRedPoint = null;
    target.ivCardBack = null;
    target.ivCardBackRedPoint = null;
    target.ivBackground = null;
    target.ivBackgroundRedPoint = null;

    // Each stored source loses its listener, so the anonymous listeners, which capture target, no
    // longer reach the dialog through these views.
    dialogView.setOnClickListener(null);
    dialogView = null;
    coinCountView.setOnClickListener(null);
    coinCountView = null;
    cardFaceView.setOnClickListener(null);
    cardFaceView = null;
    cardBackView.setOnClickListener(null);
    cardBackView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    containerView.setOnClickListener(null);
    containerView = null;

    // Base unbind runs last, after this subclass has released its own bindings, mirroring the
    // constructor, where super runs first.
    super.unbind();
  }
}
