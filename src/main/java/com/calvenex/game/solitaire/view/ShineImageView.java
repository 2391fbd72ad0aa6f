/*
 * An image view that sweeps a shine bitmap across its own drawn image. Attributes give the bitmap,
 * whether to start automatically, the sweep time (duration), the pause (interval), and whether the
 * sweep plays once or repeats. A ValueAnimator lasting duration plus interval moves dstRect from
 * just left of the view to its right edge and invalidates on each frame. onDraw draws the image
 * into an offscreen layer, then draws the shine with SRC_ATOP so it lands only where the image has
 * pixels.
 */
package com.calvenex.game.solitaire.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.common.ui.res.R;

public class ShineImageView extends ImageView {

	private boolean shining;
	private long duration;
	private long interval;
	private boolean withAlpha;

	private Paint paint;
	private PorterDuffXfermode xfermode;
	private Bitmap shineBitmap;
	private Rect srcRect;
	private Rect dstRect;

	private ValueAnimator shineAnimator;

	public ShineImageView(Context context) {
		this(context, null);
	}

	public ShineImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Makes sure onDraw is called, since the shine is painted there.
		setWillNotDraw(false);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SS_ShineImageView);
		shining = a.getBoolean(R.styleable.SS_ShineImageView_ss_shining, true);
		duration = a.getInteger(R.styleable.SS_ShineImageView_ss_duration, 500);
		interval = a.getInteger(R.styleable.SS_ShineImageView_ss_interval, 1000);
		withAlpha = a.getBoolean(R.styleable.SS_ShineImageView_ss_withAlpha, true);
		final boolean afterDraw = a.getBoolean(R.styleable.SS_ShineImageView_ss_afterDraw, false);
		final int rid = a.getResourceId(R.styleable.SS_ShineImageView_ss_shineSrc, 0);
		a.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
		// A missing resource id leaves shineBitmap null and srcRect empty; no shine is then drawn.
		shineBitmap = BitmapFactory.decodeResource(getResources(), rid);
		srcRect = shineBitmap == null ? new Rect() : new Rect(0, 0, shineBitmap.getWidth(),
				shineBitmap.getHeight());
		dstRect = new Rect();

		// Deferred by a post, so a stopShine called right after construction clears shining and
		// prevents the automatic start.
		post(new Runnable() {
			@Override
			public void run() {
				if (shining) {
					startShine(afterDraw);
				}
			}
		});

	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setInterval(long i) {
		this.interval = i;
	}

	public void setWithAlpha(boolean b) {
		this.withAlpha = b;
		// Turning this off resets the paint, which is also used for saveLayer, to fully opaque.
		// Turning it on leaves the paint unchanged.
		if (!withAlpha) {
			paint.setAlpha(255);
		}
	}

	public void startShine(final boolean afterDraw) {
		// A running animator is never replaced, and without a bitmap there is nothing to sweep.
		if (shineAnimator != null || shineBitmap == null) {
			return;
		}
		shineAnimator = ValueAnimator.ofFloat(0f, 1f);
		shineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final float frac = animation.getAnimatedFraction();

				float f = 1f;
				// With duration 500 and interval 1000, the cycle is 1500 ms. Up to a fraction of
				// 1/3, f = frac × 3, so frac 1/6 gives f 0.5. After that f stays at 1 and the
				// bitmap rests at the right edge for the 1000 ms interval.
				if (frac <= ((float) duration / (duration + interval))) {
					f = frac * (duration + interval) / duration;
				}
				// l runs from minus the bitmap width at f=0 to the view width at f=1. The width
				// from l to r keeps the bitmap's aspect ratio at the view's height: a 40×80 bitmap
				// in a 100 px tall view is 50 px wide.
				final int l = (int) (-shineBitmap.getWidth() + f
						* (getWidth() + shineBitmap.getWidth()));
				final int t = 0;
				final int b = getHeight();
				final int r = l + (int) ((float) (shineBitmap.getWidth() * getHeight()) /
						shineBitmap.getHeight());
				dstRect.set(l, t, r, b);
				invalidate();
			}
		});
		// With afterDraw the animator plays one sweep and pause, then stops but stays non-null.
		// Later startShine calls do nothing until stopShine clears it.
		if (!afterDraw) {
			shineAnimator.setRepeatCount(ValueAnimator.INFINITE);
		}
		shineAnimator.setDuration(duration + interval);
		shineAnimator.setInterpolator(new LinearInterpolator());
		shineAnimator.start();

		shining = true;
	}

	public void stopShine() {
		shining = false;
		// The animator is cleared even once it has ended, so a later startShine plays it again.
		if (shineAnimator != null) {
			shineAnimator.cancel();
			shineAnimator = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopShine();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// The layer isolates this view's pixels, so SRC_ATOP sees only what super.onDraw drew as
		// its destination and the shine does not spill onto anything behind the view.
		final int l = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), paint,
				Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		if (isEnabled() && shining && shineBitmap != null) {
			paint.setXfermode(xfermode);
			canvas.drawBitmap(shineBitmap, srcRect, dstRect, paint);
			// Cleared because the same paint is passed to saveLayer on the next draw.
			paint.setXfermode(null);
		}
		canvas.restoreToCount(l);
	}
}
