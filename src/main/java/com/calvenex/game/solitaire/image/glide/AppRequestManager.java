package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c.m;
import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;

/**
 * A request manager that hands out AppRequestBuilder instances and makes sure its default options
 * are AppRequestOptions.
 */
public class AppRequestManager extends l {

	public AppRequestManager(final e_2 glide, final com.bumptech.glide.c.h lifecycle, final m requestManagerTreeNode,
									 final Context context) {
		super(glide, lifecycle, requestManagerTreeNode, context);
	}

	@Override
	public k a(final Class resourceClass) {
		return asType(resourceClass);
	}

	@Override
	public k a(final Object s) {
		return loadModel(s);
	}

	@Override
	public k f() {
		return asBitmap();
	}

	@Override
	public k g() {
		return asDrawable();
	}

	public <ResourceType> AppRequestBuilder<ResourceType> asType(final Class<ResourceType> resourceClass) {
		return new AppRequestBuilder<>(this.a, this, resourceClass, this.b);
	}

	public AppRequestBuilder<Bitmap> asBitmap() {
		return (AppRequestBuilder<Bitmap>)super.f();
	}

	public AppRequestBuilder<Drawable> asDrawable() {
		return (AppRequestBuilder<Drawable>)super.g();
	}

	public AppRequestBuilder<Drawable> loadModel(final Object model) {
		return (AppRequestBuilder<Drawable>)super.a(model);
	}

	/**
	 * Wraps foreign options so that the builder's casts to AppRequestOptions hold. Options already
	 * of that type are used without wrapping.
	 */
	@Override
	protected void a(final com.bumptech.glide.f.e toSet) {
		if (toSet instanceof AppRequestOptions) {
			super.a(toSet);
		} else {
			super.a(new AppRequestOptions().applyOptions(toSet));
		}
	}

}
