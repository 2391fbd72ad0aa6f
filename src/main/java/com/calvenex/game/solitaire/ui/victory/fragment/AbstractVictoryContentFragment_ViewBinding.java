package com.calvenex.game.solitaire.ui.victory.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.unistudio.solitaire.R;

/**
 * Binds the fragment's fields to views in the inflated layout and routes taps on the coin hint
 * icon to onViewClicked.
 */
public class AbstractVictoryContentFragment_ViewBinding implements Unbinder {
  private AbstractVictoryContentFragment target;

  private View coinHintView;

  public AbstractVictoryContentFragment_ViewBinding(final AbstractVictoryContentFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvScore = butterknife.a.b_2.b(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvMaxScore = butterknife.a.b_2.b(source, R.id.tvMaxScore, "field 'tvMaxScore'", TextView.class);
    target.tvTime = butterknife.a.b_2.b(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvMoveCount = butterknife.a.b_2.b(source, R.id.tvMoveCount, "field 'tvMoveCount'", TextView.class);
    target.ivCoinIcon = butterknife.a.b_2.b(source, R.id.ivCoinIcon, "field 'ivCoinIcon'", ImageView.class);
    target.tvBonus = butterknife.a.b_2.b(source, R.id.tvBonus, "field 'tvBonus'", TextView.class);
    target.ivDouble = butterknife.a.b_2.b(source, R.id.ivDouble, "field 'ivDouble'", ImageView.class);
    target.mFlCoinHint = butterknife.a.b_2.b(source, R.id.fl_coin_hint, "field 'mFlCoinHint'", FrameLayout.class);
    view = butterknife.a.b_2.a(source, R.id.iv_coin_hint, "method 'onViewClicked'");
    coinHintView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Unbinding twice throws; the target is cleared first so a second call fails fast.
   */
  @Override
  public void a() {
    AbstractVictoryContentFragment target = this.target;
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

    // The click listener is removed so the detached view no longer holds a reference to the
    // fragment.
    coinHintView.setOnClickListener(null);
    coinHintView = null;
  }
}
