/*
 * Glide loader factory for card image models, registered by AppGlide. Each call to build returns a
 * loader that accepts every ImageInfo and chooses by model type. User-defined images get a key
 * made of name and timestamp, and RoundedBitmapFetcher reads them from the app's files. All other
 * models get a key made of name and size, and AssetImageFetcher reads them from assets at the
 * requested width and height.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.calvenex.game.solitaire.image.CardImages;
import com.calvenex.game.solitaire.image.impl.UserDefinedImage;

public class ImageModelLoaderFactory implements ModelLoaderFactory<CardImages.ImageInfo, Bitmap> {

	private final Context context;

	ImageModelLoaderFactory(final Context context) {
		// Keeps the application context, so loaders and fetchers built later do not hold a
		// shorter-lived context such as an activity.
		this.context = context.getApplicationContext();
	}

	@Override
	public ModelLoader<CardImages.ImageInfo, Bitmap> build(final MultiModelLoaderFactory multiFactory) {
		return new ImageModelLoader();
	}

	@Override
	public void teardown() {
		// nop
	}

	private class ImageModelLoader implements ModelLoader<CardImages.ImageInfo, Bitmap> {

		@Override
		public boolean handles(final CardImages.ImageInfo model) {
			return true;
		}

		@Override
		public LoadData<Bitmap> buildLoadData(final CardImages.ImageInfo model, final int width, final int height,
									final Options options) {
			final LoadData<Bitmap> loadData;

			if (model instanceof UserDefinedImage) {
				final UserDefinedImage userDefinedModel = (UserDefinedImage)model;

				// The requested size plays no part in this key. One file therefore maps to a
				// single entry until its timestamp changes.
				loadData = new LoadData<>(
					new TimestampedModelKey(userDefinedModel),
					new RoundedBitmapFetcher(ImageModelLoaderFactory.this.context, model));
			} else {
				// Both the key and the fetcher get the same width and height. That way a cached
				// bitmap for one orientation is never reused for the other.
				loadData = new LoadData<>(
					new SizedModelKey(model, width, height),
					new AssetImageFetcher(ImageModelLoaderFactory.this.context, model, width, height));
			}
			return loadData;
		}

	}

}
