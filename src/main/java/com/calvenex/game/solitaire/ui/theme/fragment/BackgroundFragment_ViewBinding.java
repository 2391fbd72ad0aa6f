/*
 * Connects BackgroundFragment's Butter Knife fields to its view: the constructor fills the grid
 * view and the span count, and unbind clears the view reference.
 */
package com.calvenex.game.solitaire.ui.theme.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.unistudio.solitaire.R;

public class BackgroundFragment_ViewBinding implements Unbinder {
  private BackgroundFragment fragment;

  public BackgroundFragment_ViewBinding(BackgroundFragment fragment, View view) {
    this.fragment = fragment;

    // Fails with an exception if rvContent is absent or is not a RecyclerView.
    fragment.rvBackground = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.rvContent, "field 'rvBackground'", RecyclerView.class);
    fragment.spanCount = view.getContext().getResources().getInteger(R.integer.theme_list_span_count);
  }

  @Override
  public void unbind() {
    BackgroundFragment fragment = this.fragment;
    // A second unbind throws instead of being ignored. spanCount stays set, since it is a
    // primitive read from resources.
    if (null == fragment) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.rvBackground = null;
  }
}
