/*
 * Static checks for building same-suit runs of face-up cards.
 */
package com.calvenex.game.solitaire.model;

public class CardRules {
    /**
     * True when a face-up topCard is exactly one rank below bottomCard in the same suit;
     * bottomCard's face state is not checked.
     */
    public static boolean isStackable(final Card topCard, final Card bottomCard) {
        return (topCard.isFaceUp()
                && (topCard.getRank() + 1 == bottomCard.getRank())
                && haveSameSuit(topCard, bottomCard));
    }

    static boolean haveSameSuit(final Card topCard, final Card bottomCard) {
        return (topCard.getSuit() == bottomCard.getSuit());
    }

    public static boolean isAce(final Card card) {
        return (card != null && 1 == card.getRank());
    }
}
