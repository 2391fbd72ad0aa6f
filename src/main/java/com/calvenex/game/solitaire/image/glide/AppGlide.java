package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.j;
import com.calvenex.game.solitaire.image.CardImages;

/**
 * Registers how card images are loaded and sets the default request options. Every
 * CardImages.ImageInfo model is decoded straight to a Bitmap.
 */
public class AppGlide extends com.bumptech.glide.d.a_2 {

	@Override
	public void a(Context context, e_2 glide, j registry) {
		// Without this registration, Glide has no loader for ImageInfo models and such loads fail.
		registry.b(CardImages.ImageInfo.class, Bitmap.class, new ImageModelLoaderFactory(context));
	}

	@Override
	public void a(Context context, f_2 builder) {
		builder.a(
			new com.bumptech.glide.f.e()
				.b(com.bumptech.glide.load.b.i.b)
		);
	}

}
