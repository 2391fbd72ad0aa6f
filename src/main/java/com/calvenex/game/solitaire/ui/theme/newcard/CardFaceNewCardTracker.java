/*
 * Tracks new-item marks for card faces in the "card_face" preference file; only version 31 adds a
 * mark, for "6".
 */
package com.calvenex.game.solitaire.ui.theme.newcard;

import android.content.Context;

public class CardFaceNewCardTracker extends NewCardTracker implements NewCardState {

    public CardFaceNewCardTracker(Context context) {
        super(context, "card_face");
    }

    @Override
    protected void onUpgrade(int version) {
        if (version == 31) {
            addNewCards("6");
        }
    }

}
