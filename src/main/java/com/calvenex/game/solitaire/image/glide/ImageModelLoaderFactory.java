package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.c.n;
import com.bumptech.glide.load.c.o;
import com.bumptech.glide.load.c.r;
import com.bumptech.glide.load.j;
import com.calvenex.game.solitaire.image.CardImages;
import com.calvenex.game.solitaire.image.impl.UserDefinedImage;

/**
 * Builds one loader per request. The application context is held, so no Activity is kept alive.
 */
public class ImageModelLoaderFactory implements o<CardImages.ImageInfo, Bitmap> {

	private final Context context;

	ImageModelLoaderFactory(final Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public n<CardImages.ImageInfo, Bitmap> a(final r multiFactory) {
		return new ImageModelLoader();
	}

	private class ImageModelLoader implements n<CardImages.ImageInfo, Bitmap> {

		@Override
		public boolean a(final CardImages.ImageInfo model) {
			return true;
		}

		@Override
		public n.a_2<Bitmap> a(final CardImages.ImageInfo model, final int width, final int height,
									final j options) {
			final n.a_2<Bitmap> loadData;

			// User images are keyed by timestamp and ignore the target size, so an edited file
			// loads again. Other images use the size-aware asset key.
			if (model instanceof UserDefinedImage) {
				final UserDefinedImage userDefinedModel = (UserDefinedImage)model;

				loadData = new n.a_2<>(
					new TimestampedModelKey(userDefinedModel),
					new RoundedBitmapFetcher(ImageModelLoaderFactory.this.context, model));
			} else {
				loadData = new n.a_2<>(
					new SizedModelKey(model, width, height),
					new AssetImageFetcher(ImageModelLoaderFactory.this.context, model, width, height));
			}
			return loadData;
		}

	}

}
