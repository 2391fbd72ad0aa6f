package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.load.m;

/**
 * A typed request builder. Its option helpers keep the stored options as AppRequestOptions.
 */
public class AppRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {

	AppRequestBuilder(final e_2 glide, final l requestManager, final Class<TranscodeType> transcodeClass,
							final Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public k a(final com.bumptech.glide.f.e requestOptions) {
		return this.applyOptions(requestOptions);
	}

	@Override
	public k a(final Object bitmap) {
		return this.loadModel(bitmap);
	}

	@Override
	public k b() {
		return this.cloneBuilder();
	}

	@Override
	public Object clone() {
		return this.cloneBuilder();
	}

	/**
	 * If the current options are a plain superclass instance, they are first copied into a new
	 * AppRequestOptions, so earlier settings survive. The result is stored back into this builder.
	 */
	public AppRequestBuilder<TranscodeType> override(final int width, final int height) {
		if (this.a() instanceof AppRequestOptions) {
			this.b = ((AppRequestOptions)this.a()).override(width, height);
		} else {
			this.b = new AppRequestOptions().applyOptions(this.b).override(width, height);
		}

		return this;
	}

	public AppRequestBuilder<TranscodeType> fitCenter() {
		if (this.a() instanceof AppRequestOptions) {
			this.b = ((AppRequestOptions)this.a()).fitCenter();
		} else {
			this.b = new AppRequestOptions().applyOptions(this.b).fitCenter();
		}

		return this;
	}

	public AppRequestBuilder<TranscodeType> dontTransform() {
		if (this.a() instanceof AppRequestOptions) {
			this.b = ((AppRequestOptions)this.a()).dontTransform();
		} else {
			this.b = new AppRequestOptions().applyOptions(this.b).dontTransform();
		}

		return this;
	}

	/**
	 * The transformations replace any earlier ones set through this method. They are applied in
	 * the order given.
	 */
	public AppRequestBuilder<TranscodeType> transform(final m<Bitmap>... transformations) {
		if (this.a() instanceof AppRequestOptions) {
			this.b = ((AppRequestOptions)this.a()).transformBitmaps(transformations);
		} else {
			this.b = new AppRequestOptions().applyOptions(this.b).transformBitmaps(transformations);
		}

		return this;
	}

	/**
	 * Delegates to super, not to the overridden a(...), which would call back into this method.
	 */
	public AppRequestBuilder<TranscodeType> applyOptions(final com.bumptech.glide.f.e requestOptions) {
		return (AppRequestBuilder)super.a(requestOptions);
	}

	public AppRequestBuilder<TranscodeType> loadModel(final Object model) {
		return (AppRequestBuilder)super.a(model);
	}

	public AppRequestBuilder<TranscodeType> cloneBuilder() {
		return (AppRequestBuilder)super.b();
	}

}
