package com.calvenex.game.solitaire.billing;

/**
 * The purchase request that the settings screen posts; subscribers of PurchaseEvent receive it.
 */
public class PurchaseRequestEvent extends PurchaseEvent {
    public PurchaseRequestEvent(String productId, String source) {
        // The source becomes the tag that getResult returns.
        super(productId, source);
    }
}
