package com.calvenex.game.solitaire.ui.game;

import android.content.Intent;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.ui.game.dialog.NoHintDialog;
import com.unistudio.solitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Spending magic from the no-hint dialog: one charge leaves the wallet, one card reaches a foundation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MagicMoveTest {

    @Test
    public void spendingMagicInAGameTakesOne() {
        // A deal with no legal move: cards 2 to 7 and 41 (suit * 13 + rank) on top, the stock empty.
        Calvenex stuck = CalvenexActivityTest.deal(2, 3, 4, 5, 6, 7, 41);
        // With the stock cleared nothing can be drawn either, so the hint finds no move and opens
        // the no-hint dialog.
        stuck.getStock().clear();
        // Saved before the activity is built, so that the activity opens on this deal.
        stuck.save(RuntimeEnvironment.getApplication());
        ActivityController<CalvenexActivity> controller = Robolectric.buildActivity(CalvenexActivity.class).setup();
        CalvenexActivity game = controller.get();
        CalvenexActivityTest.idle(1000);
        Wallet wallet = Wallet.getInstance(game);
        int magic = wallet.getMagicData().getValue();

        game.findViewById(R.id.ll_hint).performClick();
        CalvenexActivityTest.idle(600);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(NoHintDialog.class.getName(), opened.getComponent().getClassName());
        // The dialog's magic control (tvMagic, clickMagic) finishes it with result 5.
        shadowOf(game).receiveResult(opened, 5, null);
        // Long enough for the magic move to land before the wallet and foundations are read.
        CalvenexActivityTest.idle(2000);

        assertEquals(magic - 1, (int) wallet.getMagicData().getValue());
        int onFoundations = 0;
        for (int i = 0; i < 4; i++) {
            onFoundations += game.getGame().getFoundation(i).size();
        }
        // One charge moves exactly one card, and that card can only have come from the deal above.
        assertEquals(1, onFoundations);
    }
}
