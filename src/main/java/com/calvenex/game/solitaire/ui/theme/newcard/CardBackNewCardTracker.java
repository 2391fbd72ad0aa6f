/*
 * Tracks new-item marks for card backs in the "card_back" preference file. Version 31 marks
 * "cardback41", and version 40 marks "cardback43".
 */
package com.calvenex.game.solitaire.ui.theme.newcard;

import android.content.Context;

class CardBackNewCardTracker extends NewCardTracker implements NewCardState {

    public CardBackNewCardTracker(Context context) {
        super(context, "card_back");
    }

    @Override
    protected void onUpgrade(int version) {
        switch (version) {
            case 31:
                addNewCards("cardback41");
                break;
            case 40:
                addNewCards("cardback43");
                break;
        }
    }

}
