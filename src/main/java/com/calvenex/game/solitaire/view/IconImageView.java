package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.calvenex.game.solitaire.util.DisplayUtil;

public class IconImageView extends AppCompatImageView {

	/** Divisor of the smaller screen side giving the icon size on a tablet. */
	private static final int SIZE_DIVISOR_TABLET = 15;

	/** Divisor of the smaller screen side giving the icon size on a phone. */
	private static final int SIZE_DIVISOR_PHONE = 10;

	private int screenMinSize;

	public IconImageView(Context context) {
		super(context);
		readScreenSize();
	}

	public IconImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readScreenSize();
	}

	public IconImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readScreenSize();
	}

	private void readScreenSize() {
		WindowManager wm =
				(WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		/* The icon size is derived from the smaller screen side. */
		screenMinSize = Math.min(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Ignores both specs and forces a square of the smaller screen side divided by 15 on tablets
	 * or 10 on phones. Example: 1080 px phone gives 108 px.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int dimen = DisplayUtil.isTablet(getContext())
				? screenMinSize / SIZE_DIVISOR_TABLET
				: screenMinSize / SIZE_DIVISOR_PHONE;

		setMeasuredDimension(MeasureSpec.makeMeasureSpec(dimen,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(dimen,
				MeasureSpec.EXACTLY));
	}
}
