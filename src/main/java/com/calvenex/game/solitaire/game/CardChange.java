package com.calvenex.game.solitaire.game;

import com.calvenex.game.solitaire.model.Card;

/**
 * A card whose face changed since the view last took the changes; reverted marks a change made by
 * undo, which earns no points.
 */
public class CardChange {
    private final Card card;
    private final boolean reverted;

    public CardChange(Card card, boolean reverted) {
        this.card = card;
        this.reverted = reverted;
    }

    public Card getCard() {
        return card;
    }

    public boolean isReverted() {
        return reverted;
    }
}
