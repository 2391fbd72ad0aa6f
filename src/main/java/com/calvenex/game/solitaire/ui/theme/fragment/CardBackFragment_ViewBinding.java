/*
 * Connects CardBackFragment to its layout. The constructor finds rvContent as a RecyclerView and
 * reads the span-count integer into the fragment, and unbind clears the view reference.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.unistudio.solitaire.R;

public class CardBackFragment_ViewBinding implements Unbinder {
  private CardBackFragment target;

  public CardBackFragment_ViewBinding(CardBackFragment target, View source) {
    this.target = target;

    target.rvCardBack = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvCardBack'", RecyclerView.class);
    target.spanCount = source.getContext().getResources().getInteger(R.integer.theme_list_span_count);
  }

  @Override
  public void unbind() {
    CardBackFragment target = this.target;
    // A second unbind throws. spanCount is left unchanged because it holds no view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCardBack = null;
  }
}
