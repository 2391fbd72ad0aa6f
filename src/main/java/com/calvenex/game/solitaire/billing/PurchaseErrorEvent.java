package com.calvenex.game.solitaire.billing;

/**
 * A purchase did not go through; subscribers of PurchaseFailedEvent receive it too.
 */
public class PurchaseErrorEvent extends PurchaseFailedEvent {
}
