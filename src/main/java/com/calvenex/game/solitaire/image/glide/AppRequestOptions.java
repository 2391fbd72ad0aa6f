/*
 * Holds the request options that the builder and manager in this package store and cast to. Code
 * holding one can call typed methods without casting after each step. The class is final. Each
 * named method casts the superclass result back to AppRequestOptions, so those casts depend on the
 * superclass returning either this object or a clone of it.
 */
package com.calvenex.game.solitaire.image.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each override below forwards to a named method. Each named method calls the superclass version
 * and casts the result back. Chained calls therefore keep the AppRequestOptions type.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

	/**
	 * The clone/decode/transform(s)/apply overrides and the named methods form pairs. A named method
	 * calls super directly, because calling the overridden form would loop back into itself forever.
	 */
	@Override
	public AppRequestOptions clone() {
		return copy();
	}

	@Override
	public RequestOptions decode(final Class resourceClass) {
		return resourceClass(resourceClass);
	}

	@Override
	public RequestOptions transform(final Transformation transformation) {
		return transformBitmap(transformation);
	}

	@Override
	public RequestOptions transforms(final Transformation[] transformations) {
		return transformBitmaps(transformations);
	}

	@Override
	public RequestOptions apply(final RequestOptions options) {
		return applyOptions(options);
	}

	/**
	 * From here down, each named method only narrows the return type of the superclass call and
	 * adds no other behavior.
	 */
	public final AppRequestOptions sizeMultiplier(final float multiplier) {
		return (AppRequestOptions)super.sizeMultiplier(multiplier);
	}

	public final AppRequestOptions skipMemoryCache(final boolean skipMemoryCache) {
		return (AppRequestOptions)super.skipMemoryCache(skipMemoryCache);
	}

	public final AppRequestOptions diskCacheStrategy(final com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
		return (AppRequestOptions)super.diskCacheStrategy(strategy);
	}

	public final AppRequestOptions priority(final com.bumptech.glide.Priority priority) {
		return (AppRequestOptions)super.priority(priority);
	}

	public final AppRequestOptions onlyRetrieveFromCache(final boolean onlyRetrieveFromCache) {
		return (AppRequestOptions)super.onlyRetrieveFromCache(onlyRetrieveFromCache);
	}

	/**
	 * Sets the width and height that ImageModelLoader.buildLoadData receives. There
	 * AssetImageFetcher compares them to pick a portrait or landscape asset, and SizedModelKey
	 * includes them in its key.
	 */
	public final AppRequestOptions override(final int width, final int height) {
		return (AppRequestOptions)super.override(width, height);
	}

	public final AppRequestOptions signature(final com.bumptech.glide.load.Key key) {
		return (AppRequestOptions)super.signature(key);
	}

	/**
	 * This is the named half of clone. super.clone keeps the runtime class, so the cast holds.
	 */
	public final AppRequestOptions copy() {
		return (AppRequestOptions)super.clone();
	}

	public final <T> AppRequestOptions set(final com.bumptech.glide.load.Option<T> option, final T value) {
		return (AppRequestOptions)super.set(option, value);
	}

	/**
	 * Sets the decode resource class through super.decode. The decode override forwards here.
	 */
	public final AppRequestOptions resourceClass(final Class<?> clazz) {
		return (AppRequestOptions) super.decode(clazz);
	}

	public final AppRequestOptions downsample(final DownsampleStrategy strategy) {
		return (AppRequestOptions)super.downsample(strategy);
	}

	public final AppRequestOptions centerCrop() {
		return (AppRequestOptions)super.centerCrop();
	}

	public final AppRequestOptions fitCenter() {
		return (AppRequestOptions)super.fitCenter();
	}

	public final AppRequestOptions centerInside() {
		return (AppRequestOptions)super.centerInside();
	}

	public final AppRequestOptions circleCrop() {
		return (AppRequestOptions)super.circleCrop();
	}

	public final AppRequestOptions dontTransform() {
		return (AppRequestOptions)super.dontTransform();
	}

	public final AppRequestOptions transformBitmap(final Transformation<Bitmap> transformation) {
		return (AppRequestOptions)super.transform(transformation);
	}

	/**
	 * SafeVarargs is allowed only because the method is final. It stops generic array warnings at
	 * call sites such as AppRequestBuilder.transform.
	 */
	@SafeVarargs
	public final AppRequestOptions transformBitmaps(final Transformation<Bitmap>... transformation) {
		return (AppRequestOptions)super.transforms(transformation);
	}

	/**
	 * Copies the settings of other onto this object. AppRequestBuilder and AppRequestManager use
	 * it to turn a plain RequestOptions into this subclass by applying it to a fresh instance.
	 */
	public final AppRequestOptions applyOptions(final RequestOptions other) {
		return (AppRequestOptions)super.apply(other);
	}

	public final AppRequestOptions dontAnimate() {
		return (AppRequestOptions)super.dontAnimate();
	}

	public final AppRequestOptions optionalFitCenter() {
		return (AppRequestOptions)super.optionalFitCenter();
	}

}
