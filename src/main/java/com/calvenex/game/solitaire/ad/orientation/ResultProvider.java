/*
 * Supplier of one value, which callByOrientation calls for the current orientation.
 */
package com.calvenex.game.solitaire.ad.orientation;

interface ResultProvider<T> {
    public T call();
}
