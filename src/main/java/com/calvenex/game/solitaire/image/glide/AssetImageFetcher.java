/*
 * Loads a card-table bitmap from the app's assets for Glide. The asset path is built from the
 * model's kind, which sets the directory and extension, and from the model's name. The loader
 * first tries a directory suffixed with the orientation of the requested size. If that asset is
 * missing, it uses the directory without the suffix. The decoded bitmap, or the IO error, is
 * passed to Glide's callback. No stream stays open after loadData returns, so cleanup and cancel
 * do nothing.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvenex.game.solitaire.image.CardImages;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AssetImageFetcher implements com.bumptech.glide.load.data.DataFetcher<Bitmap> {

	private final Context context;
	private final CardImages.ImageInfo model;
	private final int width;
	private final int height;

	AssetImageFetcher(Context context, CardImages.ImageInfo model, int width, int height) {
		this.context = context;
		this.model = model;
		this.width = width;
		this.height = height;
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
		InputStream inputStream;

		try {
			final String path = this.getOrientedPath();

			// Only a missing file leads to the fallback. An error while opening the fallback, or
			// any other IOException, goes to onLoadFailed.
			try {
				inputStream = this.context.getAssets().open(path);
			} catch (final FileNotFoundException ignore) {
				// try to load any other version store
				inputStream = this.context.getAssets().open(this.getFallbackPath());
			}
		} catch (final IOException ignore) {
			callback.onLoadFailed(ignore);
			return;
		}

		// The stream is closed after decoding. BitmapFactory.decodeStream returns null for data it
		// cannot decode, and that null is passed to onDataReady.
		try (InputStream asset = inputStream) {
			callback.onDataReady(BitmapFactory.decodeStream(asset));
		} catch (final IOException ignore) {
			// only the close failed, after the bitmap was delivered
		}
	}

	/**
	 * Same path as getOrientedPath, but with no orientation suffix.
	 */
	private String getFallbackPath() {
		return this.getDirectory(this.model) + File.separator + this.model.getName() + this.getExtension(this.model);
	}

	private String getOrientedPath() {
		final String orientationKey;
		// For example, width 300 and height 500 give "-port", so a TableImage named X resolves to
		// cardface-port/X.png. When the sides are equal, the path matches the fallback path.
		if (this.width < this.height) {
			orientationKey = "-port";
		} else if (this.width > this.height) {
			orientationKey = "-land";
		} else {
			orientationKey = "";
		}

		return this.getDirectory(this.model) + orientationKey + File.separator + this.model.getName() + this.getExtension(this.model);
	}


	/**
	 * Any model other than the three known kinds throws a RuntimeException. Because that is not an
	 * IOException, it passes through loadData's catch.
	 */
	private String getDirectory(final CardImages.ImageInfo model) {
		final String directory;
		if (model instanceof CardImages.TableImage) {
			directory = "cardface";
		} else if (model instanceof CardImages.FrontImage) {
			directory = "cardback";
		} else if (model instanceof CardImages.BackImage) {
			directory = "background";
		} else {
			throw new RuntimeException("unknown image model:" + model);
		}
		return directory;
	}

	/**
	 * Checks the models in the same order as getDirectory; only BackImage gets a different
	 * extension.
	 */
	private String getExtension(final CardImages.ImageInfo model) {
		final String extension;
		if (model instanceof CardImages.TableImage) {
			extension = ".png";
		} else if (model instanceof CardImages.FrontImage) {
			extension = ".png";
		} else if (model instanceof CardImages.BackImage) {
			extension = ".webp";
		} else {
			throw new RuntimeException("unknown image model:" + model);
		}
		return extension;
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
