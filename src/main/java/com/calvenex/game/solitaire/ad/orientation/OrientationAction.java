/*
 * Action with no arguments, which runByOrientation runs for the current orientation.
 */
package com.calvenex.game.solitaire.ad.orientation;

interface OrientationAction {
    public void run();
}
