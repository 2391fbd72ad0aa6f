/*
 * Base for daily rewards; grant and isInstant are package-private.
 */
package com.calvenex.game.solitaire.daily.reward;

public abstract class Reward {
    abstract void grant();
    abstract boolean isInstant();
}
