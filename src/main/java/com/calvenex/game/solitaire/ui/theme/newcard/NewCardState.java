package com.calvenex.game.solitaire.ui.theme.newcard;

/**
 * Read-only view plus clearing operations over the "new" markers of one theme category.
 */
public interface NewCardState {

    /**
     * Whether there are new card pack added.
     */
    boolean hasNewCard();

    /**
     * Clear new card indicator.
     */
    void clearNewCard();

    /**
     * Remove new indicator of specified new card.
     */
    void removeNewCard(String item);

    /**
     * Whether the item is marked as new.
     */
    boolean containsNewCard(String item);

}
