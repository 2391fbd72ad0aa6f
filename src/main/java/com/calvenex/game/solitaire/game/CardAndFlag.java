/*
 * Pairs a card with a boolean in one object with final fields, so a method can return or store
 * both together.
 */
package com.calvenex.game.solitaire.game;

import com.calvenex.game.solitaire.model.Card;

public class CardAndFlag {
    final private Card card;
    final private boolean flag;

    public CardAndFlag(Card card, boolean flag) {
        this.card = card;
        this.flag = flag;
    }

    public Card getCard() {
        return card;
    }

    public boolean isFlagged() {
        return flag;
    }
}
