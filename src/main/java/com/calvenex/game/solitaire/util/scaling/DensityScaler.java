package com.calvenex.game.solitaire.util.scaling;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The class that is responsible to rescale fonts so that they are equal in all
 * modern screen sizes.
 * Here's a "little" hack or workaround, so everything is as it is should be.
 */
public class DensityScaler {

	/** When scaled up or down there is a factor by which we do that. */
	private static float scaleFactor;

	/** Original pixel density, not scaled. Might be needed. */
	private static int originalDensityDpi;

	/** The original density without the scaling. Might be needed. */
	private static float originalDensity;

	/** Original font density, not scaled. Might be needed. */
	private static float originalScaledDensity;

	/** When scaled up or down there is a factor by which we do that. */
	private static float scaledScaledDensity;

	/** The scaled pixel density for DPI might be needed. */
	private static int scaledDensityDpi;

	/**
	 * Applies a manipulation to the resources of the application doing the
	 * resources appear bigger and so fonts too.
	 * 
	 * @param res The resources to manipulate.
	 *
	 * @return The same resources but manipulated.
	 */
	public static Resources applyScaledDensity(Resources res) {

		// Need to calculate based on first density and return the scaled.
		computeScale(res);

		DisplayMetrics dm = res.getDisplayMetrics();
		// Compares scaledDensity with scaleFactor; both hold the same value after computeScale, so
		// this matches the assignment below.
		if (dm.density != scaleFactor || dm.scaledDensity != scaleFactor ||
				dm.densityDpi != scaledDensityDpi) {
			dm.density = scaleFactor;
			dm.scaledDensity = scaledScaledDensity;
			dm.densityDpi = scaledDensityDpi;
		}
		return res;
	}

	/**
	 * Restore original density for resources.
	 *
	 * @param res The resources to manipulate.
	 *
	 * @return The same resources but manipulated.
	 */
	public static Resources restoreOriginalDensity(Resources res) {

		// Need to calculate based on first density and return the original.
		computeScale(res);

		DisplayMetrics dm = res.getDisplayMetrics();
		if (dm.density != originalDensity ||
				dm.scaledDensity != originalScaledDensity ||
				dm.densityDpi != originalDensityDpi) {
			dm.density = originalDensity;
			dm.scaledDensity = originalScaledDensity;
			dm.densityDpi = originalDensityDpi;
		}
		return res;
	}

	/**
	 * Runs its body only once per process, while any cached value is still zero; later calls keep
	 * the first metrics even after rotation or a configuration change.
	 */
	private static void computeScale(Resources res) {
		if (scaleFactor == 0 || scaledScaledDensity == 0 ||
				scaledDensityDpi == 0) {
			DisplayMetrics dm = res.getDisplayMetrics();

			// Save the original density of fonts and pixels.
			originalDensity = dm.density;
			originalScaledDensity = dm.scaledDensity;
			originalDensityDpi = dm.densityDpi;

			// Now calculate the new density based on resolution.
			int m = Math.min(dm.widthPixels, dm.heightPixels);
			int l = Math.max(dm.widthPixels, dm.heightPixels);
			// Near-square screens (short side over long side above 0.7) divide by 480, others by
			// 360. Example: 1080x1920 gives 0.5625, so scale is 1080/360 = 3.0 and dpi 480.
			if (m / (float) l > 0.7f) {
				scaleFactor = m / 480f;
			} else {
				scaleFactor = m / 360f;
			}
			scaledScaledDensity = scaleFactor;
			scaledDensityDpi = (int) (scaleFactor * 160f);

		}
	}
}
