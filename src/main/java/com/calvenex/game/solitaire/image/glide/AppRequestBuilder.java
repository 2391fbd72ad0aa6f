/*
 * Extends Glide's request builder so that sizing and transform calls return this subclass, and a
 * chain can go on using the app-specific methods. The overridden apply, load and clone forward to
 * applyOptions, loadModel and cloneBuilder. Those call the superclass and cast the result back.
 * Each sizing or transform method first makes sure the builder's options are an AppRequestOptions,
 * so that it can use the typed methods. It then applies the change and stores the result in the
 * inherited requestOptions field.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

	/**
	 * Package-private; AppRequestManager.asType is where instances are created.
	 */
	AppRequestBuilder(final Glide glide, final RequestManager requestManager, final Class<TranscodeType> transcodeClass,
							final Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public AppRequestBuilder<TranscodeType> apply(final RequestOptions requestOptions) {
		return this.applyOptions(requestOptions);
	}

	@Override
	public AppRequestBuilder<TranscodeType> load(final Object bitmap) {
		return this.loadModel(bitmap);
	}

	@Override
	public AppRequestBuilder<TranscodeType> clone() {
		return this.cloneBuilder();
	}

	public AppRequestBuilder<TranscodeType> override(final int width, final int height) {
		// When the mutable options are already the subclass, the change goes straight onto them.
		// Otherwise the current requestOptions are copied into a fresh AppRequestOptions, so
		// earlier settings carry over. The same branch repeats in each method below.
		if (this.getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions)this.getMutableOptions()).override(width, height);
		} else {
			// Copying through applyOptions keeps whatever was set before this call, for example a
			// disk cache strategy, and then adds the size on top.
			this.requestOptions = new AppRequestOptions().applyOptions(this.requestOptions).override(width, height);
		}

		return this;
	}

	public AppRequestBuilder<TranscodeType> centerCrop() {
		if (this.getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions)this.getMutableOptions()).centerCrop();
		} else {
			this.requestOptions = new AppRequestOptions().applyOptions(this.requestOptions).centerCrop();
		}

		return this;
	}

	public AppRequestBuilder<TranscodeType> fitCenter() {
		if (this.getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions)this.getMutableOptions()).fitCenter();
		} else {
			this.requestOptions = new AppRequestOptions().applyOptions(this.requestOptions).fitCenter();
		}

		return this;
	}

	public AppRequestBuilder<TranscodeType> dontTransform() {
		if (this.getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions)this.getMutableOptions()).dontTransform();
		} else {
			this.requestOptions = new AppRequestOptions().applyOptions(this.requestOptions).dontTransform();
		}

		return this;
	}

	/**
	 * The varargs array goes unchanged to transformBitmaps, which is the method on
	 * AppRequestOptions marked with SafeVarargs.
	 */
	public AppRequestBuilder<TranscodeType> transform(final Transformation<Bitmap>... transformations) {
		if (this.getMutableOptions() instanceof AppRequestOptions) {
			this.requestOptions = ((AppRequestOptions)this.getMutableOptions()).transformBitmaps(transformations);
		} else {
			this.requestOptions = new AppRequestOptions().applyOptions(this.requestOptions).transformBitmaps(transformations);
		}

		return this;
	}

	/**
	 * Delegates to super, not to the overridden apply(...), which would call back into this method.
	 */
	public AppRequestBuilder<TranscodeType> applyOptions(final RequestOptions requestOptions) {
		return (AppRequestBuilder)super.apply(requestOptions);
	}

	/**
	 * This calls super.load, not the overridden load that forwards here. The cast relies on the
	 * superclass returning this same builder.
	 */
	public AppRequestBuilder<TranscodeType> loadModel(final Object model) {
		return (AppRequestBuilder)super.load(model);
	}

	/**
	 * Object-level cloning keeps the runtime class, so the copy produced by super.clone can be
	 * cast to AppRequestBuilder.
	 */
	public AppRequestBuilder<TranscodeType> cloneBuilder() {
		return (AppRequestBuilder)super.clone();
	}

}
