/*
 * Follows a cold start from the splash screen to a dealt board on a 360×640 dp screen. The splash
 * must start nothing before 500 ms have passed, then it starts the game screen, which the test
 * builds from that intent. The game queues the daily bonus and then the rule guide, and the deal
 * runs only after the guide returns.
 */
package com.calvenex.game.solitaire.ui.splash;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.ui.daily.bonus.DailyBonusDialog;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.rule.BeginnerGuidanceRuleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashActivityTest {

    @Test
    public void splashOpensTheGameScreenWithADealtBoardAfter500Ms() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the queue untouched, so the later get still finds the intent once the 500 ms
        // have passed.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CalvenexActivity.class.getName(), next.getComponent().getClassName());
        CalvenexActivity game = Robolectric.buildActivity(CalvenexActivity.class, next).setup().get();

        // A first start shows the rule guide under today's bonus, and the cards are dealt once it closes.
        Intent bonus = shadowOf(game).getNextStartedActivity();
        assertEquals(DailyBonusDialog.class.getName(), bonus.getComponent().getClassName());
        Intent guide = shadowOf(game).getNextStartedActivity();
        assertEquals(BeginnerGuidanceRuleDialog.class.getName(), guide.getComponent().getClassName());
        // Returning the guide with code 0 (RESULT_CANCELED) is enough to start the deal, and 2 s
        // of idling lets it finish.
        shadowOf(game).receiveResult(guide, 0, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Calvenex board = game.getGame();
        // Pile i holds i + 1 cards, and its last card, at index i, is face up and shown. The
        // tableau takes 1 + 2 + … + 7 = 28 cards, leaving 52 − 28 = 24 in the stock.
        for (int i = 0; i < 7; i++) {
            assertEquals(i + 1, board.getTableau(i).size());
            assertTrue(board.getTableau(i).get(i).isFaceUp());
            assertEquals(View.VISIBLE, game.getCardView(board.getTableau(i).get(i)).getVisibility());
        }
        assertEquals(24, board.getStock().size());
        assertEquals(1, board.getDealMode());
    }
}
