package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.common.ui.res.R;

public class ScrollViewWithMaxHeight extends ScrollView {

	/** Set it to this value to allow unlimited scroll height. */
	public static int NO_LIMIT = -1;

	/** The max_height of the scroll view. */
	private int maxHeight;

	/** Creates a new custom scroll view from a layout, with the scroll view's default style. */
	public ScrollViewWithMaxHeight(
			final Context context, final AttributeSet attrs) {
		this(context, attrs, android.R.attr.scrollViewStyle);
	}

	/** Creates a new custom scroll view. */
	public ScrollViewWithMaxHeight(
			final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		maxHeight = NO_LIMIT;

		// The layout preview skips reading styled attributes and keeps no limit.
		if (isInEditMode() == false) {
			// Only perform TypedArray job if not in IDE Preview Mode
			readAttributes(context, attrs);
		}
	}

	/**
	 * Private method to reset the maxHeight to the given attributes.
	 *
	 * @param context The context to load asset.
	 * @param attrs The attributes extracted from xml layout.
	 */
	private void readAttributes(final Context context, final AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(
					attrs, R.styleable.MaxHeightScrollView);

			maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_scroll_maxHeight, NO_LIMIT);

			a.recycle();
		}
	}

	/**
	 * Caps an AT_MOST height spec to the maximum height.
	 *
	 * @param heightMeasureSpec The height spec.
	 * @param widthMeasureSpec The width spec.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
		// Whatever happens while capping, super.onMeasure still runs in finally, so the view
		// always sets a measured size.
		try {
			final int mode = MeasureSpec.getMode(heightMeasureSpec);
			switch (mode) {
				/* Only AT_MOST is capped. */
				case MeasureSpec.AT_MOST:
					int newSize = MeasureSpec.getSize(heightMeasureSpec);

					// EXACTLY and UNSPECIFIED specs pass through unchanged; only an AT_MOST size
					// above a set limit is lowered.
					if (maxHeight != NO_LIMIT && newSize > maxHeight) {
						newSize = maxHeight;
					}

					heightMeasureSpec = MeasureSpec.makeMeasureSpec(
							newSize, MeasureSpec.AT_MOST);
					break;
			}
		} catch (Exception e) {
			// ignore, just let it success
		} finally {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setMaxHeight(final int maxHeightPx) {
		maxHeight = maxHeightPx;
	}
}
