/*
 * A frame layout that measures as usual and then caps its measured height at 150 dp, converted to
 * pixels by DensityUtil. The width is left as measured.
 */
package com.calvenex.game.solitaire.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calvenex.game.solitaire.util.DensityUtil;

public class BannerContainer extends FrameLayout {
	public BannerContainer(final Context context) {
		super(context);
	}

	public BannerContainer(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerContainer(final Context context, final AttributeSet attrs,
			final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BannerContainer(
			final Context context, final AttributeSet attrs,
			final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Only the final size is clamped. Children keep the sizes measured against the uncapped
		// spec. For example, a 200 dp tall measurement on a density of 2 becomes 300 px rather
		// than 400 px.
		setMeasuredDimension(
			getMeasuredWidth(),
			Math.min(
				getMeasuredHeight(),
				DensityUtil.dpToPx(getContext(), 150f)
			)
		);
	}
}
