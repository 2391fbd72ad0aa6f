package com.calvenex.game.solitaire.game;

import com.calvenex.game.solitaire.model.Card;

/**
 * A card whose face changed since the view last took the changes; reverted marks a change made by
 * undo, which earns no points.
 */
public class CardChange extends CardAndFlag {

    public CardChange(Card card, boolean reverted) {
        super(card, reverted);
    }

    /**
     * True when the change came from undo; this reads the flag passed as reverted to the
     * constructor.
     */
    public boolean isReverted() {
        return isFlagged();
    }
}
