package com.calvenex.game.solitaire.billing;

/**
 * A purchase did not go through; posted on the event bus.
 */
public class PurchaseFailedEvent {
}
