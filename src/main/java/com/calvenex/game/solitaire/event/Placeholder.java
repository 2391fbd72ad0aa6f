/*
 * An empty class with no fields or methods.
 */
package com.calvenex.game.solitaire.event;

public class Placeholder {
}
