package com.calvenex.game.solitaire.billing;

/**
 * Billing reported an error; subscribers of PurchaseErrorEvent and PurchaseFailedEvent receive it.
 */
public class BillingErrorEvent extends PurchaseErrorEvent {
}
