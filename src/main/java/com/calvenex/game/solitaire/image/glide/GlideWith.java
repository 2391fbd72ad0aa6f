/*
 * Static entry points that return Glide's request manager cast to AppRequestManager. The cast
 * relies on Glide producing that subclass.
 */
package com.calvenex.game.solitaire.image.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideWith {

	public static AppRequestManager with(final Context context) {
		return (AppRequestManager)Glide.with(context);
	}

	public static AppRequestManager with(final android.support.v4.app.Fragment fragment) {
		return (AppRequestManager)Glide.with(fragment);
	}

}
