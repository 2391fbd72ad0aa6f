/*
 * Holds one tracker per theme category, each created with the application context when this class
 * is first used, so their version migrations run at that moment. Each tracker uses its own
 * preference file, so marks never mix between categories.
 */
package com.calvenex.game.solitaire.ui.theme.newcard;

import com.calvenex.game.solitaire.App;

public class NewCardTrackers {

    private static final NewCardState cardFaceTracker = new CardFaceNewCardTracker(App.getAppContext());

    private static final NewCardState cardBackTracker = new CardBackNewCardTracker(App.getAppContext());

    private static final NewCardState backgroundTracker = new BackgroundNewCardTracker(App.getAppContext());

    public static NewCardState cardFace() {
        return cardFaceTracker;
    }

    public static NewCardState cardBack() {
        return cardBackTracker;
    }

    public static NewCardState background() {
        return backgroundTracker;
    }

}
