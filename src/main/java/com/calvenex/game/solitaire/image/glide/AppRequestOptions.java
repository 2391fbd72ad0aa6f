package com.calvenex.game.solitaire.image.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.d.a.j;
import com.bumptech.glide.load.m;

/**
 * Each short override forwards to a named method. Each named method calls the superclass version
 * and casts the result back. Chained calls therefore keep the AppRequestOptions type.
 */
public final class AppRequestOptions extends com.bumptech.glide.f.e implements Cloneable {

	/**
	 * The a/b/d… overrides and the named methods form pairs. A named method calls super directly,
	 * because calling the overridden short form would loop back into itself forever.
	 */
	@Override
	public com.bumptech.glide.f.e a() {
		return copy();
	}

	@Override
	public com.bumptech.glide.f.e a(final float multiplier) {
		return sizeMultiplier(multiplier);
	}

	@Override
	public com.bumptech.glide.f.e a(final boolean skip) {
		return skipMemoryCache(skip);
	}

	@Override
	public com.bumptech.glide.f.e b(final com.bumptech.glide.load.b.i strategy) {
		return diskCacheStrategy(strategy);
	}

	@Override
	public com.bumptech.glide.f.e a(final com.bumptech.glide.i priority) {
		return priority(priority);
	}

	@Override
	public com.bumptech.glide.f.e b(final boolean only) {
		return onlyRetrieveFromCache(only);
	}

	@Override
	public com.bumptech.glide.f.e a(final int width, final int height) {
		return override(width, height);
	}

	@Override
	public com.bumptech.glide.f.e b(final com.bumptech.glide.load.g key) {
		return signature(key);
	}

	/**
	 * clone returns a copy made by copy(), not by Object.clone, so the option state is duplicated
	 * through Glide's own copy path.
	 */
	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public com.bumptech.glide.f.e a(final com.bumptech.glide.load.i option, final Object value) {
		return set(option, value);
	}

	@Override
	public com.bumptech.glide.f.e b(final Class resourceClass) {
		return resourceClass(resourceClass);
	}

	@Override
	public com.bumptech.glide.f.e a(final j strategy) {
		return downsample(strategy);
	}

	@Override
	public com.bumptech.glide.f.e d() {
		return centerCrop();
	}

	@Override
	public com.bumptech.glide.f.e e() {
		return fitCenter();
	}

	@Override
	public com.bumptech.glide.f.e f() {
		return centerInside();
	}

	@Override
	public com.bumptech.glide.f.e g() {
		return circleCrop();
	}

	@Override
	public com.bumptech.glide.f.e h() {
		return dontTransform();
	}

	@Override
	public com.bumptech.glide.f.e a(final m transformation) {
		return transformBitmap(transformation);
	}

	@Override
	public com.bumptech.glide.f.e a(final m[] transformations) {
		return transformBitmaps(transformations);
	}

	@Override
	public com.bumptech.glide.f.e a(final com.bumptech.glide.f.e options) {
		return applyOptions(options);
	}

	@Override
	public com.bumptech.glide.f.e i() {
		return dontAnimate();
	}

	@Override
	public com.bumptech.glide.f.e j() {
		return optionalFitCenter();
	}

	/**
	 * Every cast below assumes the superclass returns this same options object or a copy of it, so
	 * the runtime type stays AppRequestOptions.
	 */
	public final AppRequestOptions sizeMultiplier(final float multiplier) {
		return (AppRequestOptions)super.a(multiplier);
	}

	public final AppRequestOptions skipMemoryCache(final boolean skipMemoryCache) {
		return (AppRequestOptions)super.a(skipMemoryCache);
	}

	public final AppRequestOptions diskCacheStrategy(final com.bumptech.glide.load.b.i strategy) {
		return (AppRequestOptions)super.b(strategy);
	}

	public final AppRequestOptions priority(final com.bumptech.glide.i priority) {
		return (AppRequestOptions)super.a(priority);
	}

	public final AppRequestOptions onlyRetrieveFromCache(final boolean onlyRetrieveFromCache) {
		return (AppRequestOptions)super.b(onlyRetrieveFromCache);
	}

	public final AppRequestOptions override(final int width, final int height) {
		return (AppRequestOptions)super.a(width, height);
	}

	public final AppRequestOptions signature(final com.bumptech.glide.load.g key) {
		return (AppRequestOptions)super.b(key);
	}

	public final AppRequestOptions copy() {
		return (AppRequestOptions)super.a();
	}

	public final <T> AppRequestOptions set(final com.bumptech.glide.load.i<T> option, final T value) {
		return (AppRequestOptions)super.a(option, value);
	}

	public final AppRequestOptions resourceClass(final Class<?> clazz) {
		return (AppRequestOptions) super.b(clazz);
	}

	public final AppRequestOptions downsample(final j strategy) {
		return (AppRequestOptions)super.a(strategy);
	}

	public final AppRequestOptions centerCrop() {
		return (AppRequestOptions)super.d();
	}

	public final AppRequestOptions fitCenter() {
		return (AppRequestOptions)super.e();
	}

	public final AppRequestOptions centerInside() {
		return (AppRequestOptions)super.f();
	}

	public final AppRequestOptions circleCrop() {
		return (AppRequestOptions)super.g();
	}

	public final AppRequestOptions dontTransform() {
		return (AppRequestOptions)super.h();
	}

	public final AppRequestOptions transformBitmap(final m<Bitmap> transformation) {
		return (AppRequestOptions)super.a(transformation);
	}

	@SafeVarargs
	public final AppRequestOptions transformBitmaps(final m<Bitmap>... transformation) {
		return (AppRequestOptions)super.a(transformation);
	}

	public final AppRequestOptions applyOptions(final com.bumptech.glide.f.e other) {
		return (AppRequestOptions)super.a(other);
	}

	public final AppRequestOptions dontAnimate() {
		return (AppRequestOptions)super.i();
	}

	public final AppRequestOptions optionalFitCenter() {
		return (AppRequestOptions)super.j();
	}

}
