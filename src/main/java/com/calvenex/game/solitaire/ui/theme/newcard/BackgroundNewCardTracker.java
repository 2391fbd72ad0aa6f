/*
 * Tracks new-item marks for backgrounds in the "background" preference file; upgrading through
 * version 40 marks "bg15" as new.
 */
package com.calvenex.game.solitaire.ui.theme.newcard;

import android.content.Context;

class BackgroundNewCardTracker extends NewCardTracker implements NewCardState {

    public BackgroundNewCardTracker(Context context) {
        super(context, "background");
    }

    @Override
    protected void onUpgrade(int version) {
        switch (version) {
            case 40:
                addNewCards("bg15");
                break;
        }
    }

}
