/*
 * Loads a user-supplied image from the app's private files directory, using the model's name as
 * the file name, and decodes it. For FrontImage models it redraws the bitmap onto a new ARGB_8888
 * canvas. The new drawing has rounded corners, a white inner contour and a faint dark border.
 * Other models are delivered as decoded. IO failures go to the failure callback, and nothing stays
 * open afterwards, so cleanup and cancel do nothing.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.calvenex.game.solitaire.image.CardImages;

import java.io.IOException;
import java.io.InputStream;

public class RoundedBitmapFetcher implements com.bumptech.glide.load.data.DataFetcher<Bitmap> {

	private final Context context;
	private final CardImages.ImageInfo model;

	RoundedBitmapFetcher(Context context, CardImages.ImageInfo model) {
		this.context = context;
		this.model = model;
	}

	@Override
	public void cleanup() {
		// nop
	}

	@Override
	public void cancel() {
		// nop
	}

	@Override
	public void loadData(com.bumptech.glide.Priority priority, com.bumptech.glide.load.data.DataFetcher.DataCallback<? super Bitmap> callback) {
		try {
			// A missing file raises FileNotFoundException, which is
			// an IOException and goes to the error callback.
			final Bitmap remote;
			try (InputStream inputStream = this.context.openFileInput(this.model.getName())) {
				remote = BitmapFactory.decodeStream(inputStream);
			}
			final Bitmap bitmap;

			if (this.model instanceof CardImages.FrontImage) {
				bitmap = this.roundCorners(remote);
			} else {
				bitmap = remote;
			}

			callback.onDataReady(bitmap);
		} catch (final IOException e) {
			callback.onLoadFailed(e);
		}
	}

	/**
	 * The output has the same size as the input. The corner radius is 7% of the image width. For
	 * example, a width of 250 gives 17.5, which becomes 17 px.
	 */
	private Bitmap roundCorners(final Bitmap bitmap) {
		final int imageHeight = bitmap.getHeight();
		final int imageWidth = bitmap.getWidth();

		// set rounded corners
		final double imageHeightFlat = imageWidth;
		// radius is truncated to whole pixels
		final float roundedImageRadius = (int)(imageHeightFlat * 0.07);
		// The contour stroke is as wide as the corner radius. A stroke is centered on its path, so
		// about half of it, 8.5 px for radius 17, falls inside the image and paints its outer edge
		// white.
		final float contourRadius = roundedImageRadius;
		final int borderWidth = 1;
		final int targetWidth = imageWidth;
		final int targetHeight = imageHeight;

		final Bitmap output = Bitmap.createBitmap(
			targetWidth,
			targetHeight,
			Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();

		Rect rect = new Rect(0, 0, targetWidth, targetHeight);
		RectF rectF = new RectF(rect);
		RectF areaRect = rectF;

		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);

		// Pixels left transparent here stay transparent through the SRC_IN draw, which leaves the
		// corners see-through.
		canvas.drawARGB(0, 0, 0, 0); // clear
		// This filled white rounded rectangle is the mask that the next draw is clipped to.
		canvas.drawRoundRect(areaRect, roundedImageRadius, roundedImageRadius, paint);

		// SRC_IN keeps the source only where the destination is already opaque, which crops the
		// image to the rounded mask.
		paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		// The paint still uses SRC_IN for both strokes, so they show only where the mask is
		// opaque.
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(contourRadius);
		canvas.drawRoundRect(areaRect, roundedImageRadius, roundedImageRadius, paint);

		// An alpha of 64 out of 255 gives a black outline of about 25% opacity, 1 px wide.
		paint.setColor(Color.argb(64, 0, 0, 0));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		canvas.drawRoundRect(areaRect, roundedImageRadius, roundedImageRadius, paint);

		return output;
	}

	@Override
	public Class<Bitmap> getDataClass() {
		return Bitmap.class;
	}

	@Override
	public com.bumptech.glide.load.DataSource getDataSource() {
		return com.bumptech.glide.load.DataSource.LOCAL;
	}
}
