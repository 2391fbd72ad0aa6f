/*
 * Connects CardFaceFragment to its layout. The constructor finds rvContent as a RecyclerView and
 * reads the span-count integer into the fragment, and unbind clears the view reference.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.unistudio.solitaire.R;

public class CardFaceFragment_ViewBinding implements Unbinder {
  private CardFaceFragment target;

  public CardFaceFragment_ViewBinding(CardFaceFragment target, View source) {
    this.target = target;

    target.rvCardFace = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvCardFace'", RecyclerView.class);
    target.spanCount = source.getContext().getResources().getInteger(R.integer.theme_list_span_count);
  }

  @Override
  public void unbind() {
    CardFaceFragment target = this.target;
    // A second unbind throws. spanCount is kept because it is not a view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCardFace = null;
  }
}
