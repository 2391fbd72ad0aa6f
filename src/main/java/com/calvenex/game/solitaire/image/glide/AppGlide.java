/*
 * Configures Glide for the app by registering the loader that turns card image models into
 * bitmaps, and by turning off disk caching for requests by default.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.calvenex.game.solitaire.image.CardImages;

public class AppGlide extends AppGlideModule {

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		// Prepending places this factory ahead of other loaders registered for the same model and
		// resource classes.
		registry.prepend(CardImages.ImageInfo.class, Bitmap.class, new ImageModelLoaderFactory(context));
	}

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		// Without a disk cache, each bitmap is decoded again from its asset or file whenever Glide
		// does not already hold it in memory.
		builder.setDefaultRequestOptions(
			new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.NONE)
		);
	}

}
