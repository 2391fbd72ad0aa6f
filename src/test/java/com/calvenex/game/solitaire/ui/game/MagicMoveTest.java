package com.calvenex.game.solitaire.ui.game;

import android.content.Intent;
import android.os.Looper;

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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Spending magic from the no-hint dialog: one charge leaves the wallet, one card reaches a foundation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MagicMoveTest {

    private static void idle(long millis) {
        for (long passed = 0; passed < millis; passed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - passed)));
        }
    }

    @Test
    public void spendingMagicInAGameTakesOne() {
        // A deal with no legal move: cards 2 to 7 and 41 (suit * 13 + rank) on top, the stock empty.
        int[] row = new int[52];
        for (int i = 0; i < 52; i++) {
            row[i] = i + 1;
        }
        int[] tops = {2, 3, 4, 5, 6, 7, 41};
        for (int pile = 0; pile < tops.length; pile++) {
            int at = pile * (pile + 1) / 2 + pile;
            int from = tops[pile] - 1;
            while (row[from] != tops[pile]) {
                from = (from + 1) % 52;
            }
            row[from] = row[at];
            row[at] = tops[pile];
        }
        Calvenex stuck = new Calvenex(null);
        stuck.dealFixed(row);
        stuck.getStock().clear();
        stuck.save(RuntimeEnvironment.getApplication());
        ActivityController<CalvenexActivity> controller = Robolectric.buildActivity(CalvenexActivity.class).setup();
        CalvenexActivity game = controller.get();
        idle(1000);
        Wallet wallet = Wallet.getInstance(game);
        int magic = wallet.getMagicData().getValue();

        game.findViewById(R.id.ll_hint).performClick();
        idle(600);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(NoHintDialog.class.getName(), opened.getComponent().getClassName());
        // The dialog's magic control (tvMagic, clickMagic) finishes it with result 5.
        shadowOf(game).receiveResult(opened, 5, null);
        idle(2000);

        assertEquals(magic - 1, (int) wallet.getMagicData().getValue());
        int onFoundations = 0;
        for (int i = 0; i < 4; i++) {
            onFoundations += game.getGame().getFoundation(i).size();
        }
        assertEquals(1, onFoundations);
    }
}
