/*
 * Mixin for ad wrappers whose default methods choose the portrait or the landscape branch from
 * getOrientation, which implementers supply. ORIENTATION_LANDSCAPE picks landscape, while portrait
 * and every other value, such as ORIENTATION_UNDEFINED, pick portrait.
 */
package com.calvenex.game.solitaire.ad.orientation;

import android.content.res.Configuration;

interface OrientationSwitchable {

    default void runByOrientation(OrientationAction portrait, OrientationAction landscape) {
        switch (getOrientation()) {
            case Configuration.ORIENTATION_LANDSCAPE:
                landscape.run();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                portrait.run();
                break;
            default:
                portrait.run();
                break;
        }
    }

    /**
     * Returns what the chosen provider returns, so a null or boxed result passes through
     * unchanged.
     */
    default <T> T callByOrientation(ResultProvider<T> portrait, ResultProvider<T> landscape) {
        switch (getOrientation()) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return landscape.call();
            case Configuration.ORIENTATION_PORTRAIT:
                return portrait.call();
            default:
                return portrait.call();

        }
    }

    int getOrientation();
}
