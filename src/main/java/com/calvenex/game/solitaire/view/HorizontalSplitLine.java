/*
 * Draws a divider as two stacked bands, a top half and a bottom half, each filled with a
 * horizontal gradient whose alpha fades to zero at the left and right ends. onLayout rebuilds both
 * gradients for the new width whenever the bounds change, and onDraw applies them to the shared
 * paint in turn.
 */
package com.calvenex.game.solitaire.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalSplitLine extends View {

	/**
	 * ARGB values in which only the alpha differs across the four stops: zero at both ends and
	 * 0x80 in between. lightColors below follows the same pattern with 0x33.
	 */
	private static final int[] darkColors = {
			0x00142600,
			0x80142600,
			0x80142600,
			0x00142600
	};

	private static final int[] lightColors = {
			0x0066FF66,
			0x3366FF66,
			0x3366FF66,
			0x0066FF66
	};

	/**
	 * Matched to the color arrays by index, so the fade covers the outer 20% on each side. On a
	 * 500 px wide line, full alpha holds from x=100 to x=400.
	 */
	private static final float[] gradientPositions = {
			0f,
			0.2f,
			0.8f,
			1.0f
	};

	private final Paint paint;
	private LinearGradient topGradient;
	private LinearGradient bottomGradient;

	public HorizontalSplitLine(final Context context) {
		super(context);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public HorizontalSplitLine(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public HorizontalSplitLine(
			final Context context, final AttributeSet attrs,
			final int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HorizontalSplitLine(
			final Context context, final AttributeSet attrs,
			final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	protected void onLayout(
			final boolean changed, final int left, final int top,
			final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Each shader spans x from 0 to the view width, so a gradient built for an older width
		// would misplace the fade. Both gradients stay null until the first changed layout.
		if (changed) {
			createGradients(right - left);
		}
	}

	private void createGradients(final int width) {
		topGradient = new LinearGradient(
			0f, 0f, width, 0f,
			darkColors, gradientPositions, Shader.TileMode.CLAMP
		);
		bottomGradient = new LinearGradient(
			0f, 0f, width, 0f,
			lightColors, gradientPositions, Shader.TileMode.CLAMP
		);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		final int width = getWidth();
		final int centerY = getHeight() / 2;

		// The gradients vary only in x, so each band fades left and right. centerY rounds down, so
		// on an odd height the bottom band gets the extra pixel.
		paint.setShader(topGradient);
		canvas.drawRect(0, 0, width, centerY, paint);

		paint.setShader(bottomGradient);
		canvas.drawRect(0, centerY, getWidth(), getHeight(), paint);
	}
}
