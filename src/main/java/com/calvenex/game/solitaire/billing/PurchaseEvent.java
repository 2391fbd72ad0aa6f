package com.calvenex.game.solitaire.billing;

/**
 * Asks the game screen to buy a product; posted on the event bus, result is the tag that the
 * purchase is logged under.
 */
public class PurchaseEvent {
    private final String productId;
    private final String result;

    /**
     * Both values are kept as given; null is not checked.
     */
    public PurchaseEvent(String productId, String result) {
        this.productId = productId;
        this.result = result;
    }

    public String getProductId() {
        return productId;
    }

    public String getResult() {
        return result;
    }
}
