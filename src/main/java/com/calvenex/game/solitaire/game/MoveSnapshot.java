/*
 * Holds one move's cards, source and target positions and a flipped flag in final fields, set once
 * by the constructor and read through getters. The card list is stored by reference, not copied,
 * so later changes to the caller's list show up through getCards.
 */
package com.calvenex.game.solitaire.game;

import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;

import java.util.List;

/**
 * Cards moved from one position to another.
 */
public class MoveSnapshot {
    private final List<Card> cards;
    private final MoveAction.Position from;
    private final MoveAction.Position to;
    private final boolean flipped;

    public MoveSnapshot(List<Card> cards, MoveAction.Position from, MoveAction.Position to, boolean flipped) {
        this.cards = cards;
        this.from = from;
        this.to = to;
        this.flipped = flipped;
    }

    public List<Card> getCards() {
        return cards;
    }

    public MoveAction.Position getFrom() {
        return from;
    }

    public MoveAction.Position getTo() {
        return to;
    }

    public boolean isFlipped() {
        return flipped;
    }
}
