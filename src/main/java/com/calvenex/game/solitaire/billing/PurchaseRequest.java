package com.calvenex.game.solitaire.billing;

/**
 * The purchase request that the new game dialog posts; subscribers of PurchaseEvent receive it.
 */
public class PurchaseRequest extends PurchaseEvent {
    public PurchaseRequest(String productId, String source) {
        // The source becomes the tag that getResult returns.
        super(productId, source);
    }
}
