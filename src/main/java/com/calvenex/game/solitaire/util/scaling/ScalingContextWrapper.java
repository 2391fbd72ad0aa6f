/*
 * Wraps a context so that every resource lookup goes through DensityScaler.restoreOriginalDensity,
 * and callers get metrics with the device's own density. Requests for the application context
 * return the wrapper itself.
 */
package com.calvenex.game.solitaire.util.scaling;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

public class ScalingContextWrapper extends ContextWrapper {

	/**
	 * Constructor
	 *
	 * @param context The context to wrap.
	 */
	public ScalingContextWrapper(Context context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		// Writes the density, scaledDensity and densityDpi saved at the scaler's first computation
		// back into these resources' display metrics.
		resources = DensityScaler.restoreOriginalDensity(resources);
		return resources;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Context getApplicationContext() {
		// Returning the wrapper keeps callers that ask for the application context on the restored
		// resources.
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void registerComponentCallbacks(ComponentCallbacks callback) {
		// Callbacks go to the wrapped context's real application context, because this wrapper's
		// own getApplicationContext returns the wrapper.
		super.getApplicationContext().registerComponentCallbacks(callback);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void unregisterComponentCallbacks(ComponentCallbacks callback) {
		super.getApplicationContext().unregisterComponentCallbacks(callback);
	}
}
