/*
 * Makes Glide's request manager hand out AppRequestBuilder instances. The as(...) method is routed
 * to asType, which builds the subclass directly. The asBitmap, asDrawable and load paths cast the
 * superclass result back to AppRequestBuilder. The manager also makes sure every options object it
 * stores is an AppRequestOptions, so builders can cast it without failing.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {

	public AppRequestManager(final Glide glide, final com.bumptech.glide.manager.Lifecycle lifecycle, final RequestManagerTreeNode requestManagerTreeNode,
									 final Context context) {
		super(glide, lifecycle, requestManagerTreeNode, context);
	}

	@Override
	public AppRequestBuilder as(final Class resourceClass) {
		return asType(resourceClass);
	}

	@Override
	public AppRequestBuilder<Drawable> load(final Object s) {
		return loadModel(s);
	}

	/**
	 * Passes the manager's own glide and context, so a builder made here is tied to this manager.
	 */
	public <ResourceType> AppRequestBuilder<ResourceType> asType(final Class<ResourceType> resourceClass) {
		return new AppRequestBuilder<>(this.glide, this, resourceClass, this.context);
	}

	@Override
	public AppRequestBuilder<Bitmap> asBitmap() {
		// This cast, and the one in asDrawable, relies on the superclass building its request
		// through the overridden as(...).
		return (AppRequestBuilder<Bitmap>)super.asBitmap();
	}

	@Override
	public AppRequestBuilder<Drawable> asDrawable() {
		return (AppRequestBuilder<Drawable>)super.asDrawable();
	}

	public AppRequestBuilder<Drawable> loadModel(final Object model) {
		return (AppRequestBuilder<Drawable>)super.load(model);
	}

	@Override
	protected void setRequestOptions(final RequestOptions toSet) {
		// Subclass options are stored as they are. Any other RequestOptions is copied into a new
		// AppRequestOptions, keeping its settings.
		if (toSet instanceof AppRequestOptions) {
			super.setRequestOptions(toSet);
		} else {
			super.setRequestOptions(new AppRequestOptions().applyOptions(toSet));
		}
	}

}
