/*
 * Connects the fragment's annotated fields and click handler to views in an inflated layout, and
 * later disconnects them. The constructor finds each required id in the source view and assigns it
 * to the target's field; it throws if a view is missing or has the wrong type. unbind nulls those
 * fields and the click listener, and may run only once.
 */
package com.calvenex.game.solitaire.ui.victory.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.unistudio.solitaire.R;

public class AbstractVictoryContentFragment_ViewBinding implements Unbinder {
  private AbstractVictoryContentFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the hint icon.
   */
  private View coinHintView;

  public AbstractVictoryContentFragment_ViewBinding(final AbstractVictoryContentFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvMaxScore = Utils.findRequiredViewAsType(source, R.id.tvMaxScore, "field 'tvMaxScore'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvMoveCount = Utils.findRequiredViewAsType(source, R.id.tvMoveCount, "field 'tvMoveCount'", TextView.class);
    target.ivCoinIcon = Utils.findRequiredViewAsType(source, R.id.ivCoinIcon, "field 'ivCoinIcon'", ImageView.class);
    target.tvBonus = Utils.findRequiredViewAsType(source, R.id.tvBonus, "field 'tvBonus'", TextView.class);
    target.ivDouble = Utils.findRequiredViewAsType(source, R.id.ivDouble, "field 'ivDouble'", ImageView.class);
    target.mFlCoinHint = Utils.findRequiredViewAsType(source, R.id.fl_coin_hint, "field 'mFlCoinHint'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_coin_hint, "method 'onViewClicked'");
    coinHintView = view;
    // The debouncing listener drops a click that follows too closely on another, so rapid taps
    // call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AbstractVictoryContentFragment target = this.target;
    // A cleared target marks the binding as already unbound, so a second unbind throws instead of
    // working on null fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvScore = null;
    target.tvMaxScore = null;
    target.tvTime = null;
    target.tvMoveCount = null;
    target.ivCoinIcon = null;
    target.tvBonus = null;
    target.ivDouble = null;
    target.mFlCoinHint = null;

    coinHintView.setOnClickListener(null);
    coinHintView = null;
  }
}
