package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

	boolean expanded = true;

	public ExpandableHeightGridView(
			final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableHeightGridView(
			final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean getExpanded() {
		return expanded;
	}

	/**
	 * If the GridView is expanded, it measures itself big enough to fit all
	 * of its children and sets its layout height to that. Otherwise it
	 * measures like a normal GridView.
	 */
	@Override
	public void onMeasure(final int widthMeasureSpec,
						  final int heightMeasureSpec) {
		// Requesting AT_MOST with the largest size lets the grid report the full height of all
		// rows, so it can sit inside a scrolling parent without its own scrolling.
		if (getExpanded()) {
			// Calculate entire height by providing a very large height hint.
			// View.MEASURED_SIZE_MASK represents the largest height possible.
			int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK,
					MeasureSpec.AT_MOST);

			super.onMeasure(widthMeasureSpec, expandSpec);

			ViewGroup.LayoutParams params = getLayoutParams();
			// Writes the measured height into the layout params; getLayoutParams must not be null
			// here.
			params.height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setExpanded(final boolean aExpanded) {
		this.expanded = aExpanded;
	}
}
