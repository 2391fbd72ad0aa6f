/*
 * Plays the game activity through Robolectric with real touch events and checks both the engine's
 * piles and the card views' positions. Each test saves a hand-built deal, which the activity
 * resumes when it starts. Tests then drive it through tap, drag and click, which dispatch input
 * and let about 600 ms of frames run. choose carries a dialog activity's result back, and idle
 * advances the main looper in 16 ms frames. The controller and game fields are set by start, so
 * every helper needs start to have run first.
 */
package com.calvenex.game.solitaire.ui.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvenex.game.solitaire.game.AdConfigManager;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.UserSettings;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.Daily;
import com.calvenex.game.solitaire.ui.game.dialog.NewGameDialog;
import com.calvenex.game.solitaire.view.CardView;
import com.unistudio.solitaire.R;

import org.ads.mediation.core.manager.AdManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game screen played as a user plays it: taps, drags and the bottom bar, checked on the card
 * views and in the engine. Each test resumes a saved deal (Calvenex.save before the start).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalvenexActivityTest {
    /**
     * Rank comes first and suit second, as in allFaceUp, so (1, 0) is the ace of suit 0.
     */
    private static final Card ACE_CLUBS = Calvenex.getCard(1, 0);
    private static final Card SEVEN_DIAMONDS = Calvenex.getCard(7, 1);

    private ActivityController<CalvenexActivity> controller;
    private CalvenexActivity game;

    /**
     * A deal whose tableau tops are A♣, 7♦, 8♣, 9♠ on piles 1 to 4; the row lists card
     * indexes (suit * 13 + rank), pile by pile, then the stock.
     */
    private static Calvenex sampleDeal() {
        // 1 = 0 × 13 + 1 is the ace of suit 0, and 20 = 1 × 13 + 7 is the seven of suit 1,
        // matching the two constants above.
        return deal(1, 20, 8, 49);
    }

    /** A deal with the given cards (indexes) on top of the first tableau piles. */
    static Calvenex deal(int... tops) {
        // Starts from the identity row 1 to 52, one entry per card index, in the order the deal
        // reads them.
        List<Integer> row = new ArrayList<>();
        for (int i = 1; i <= 52; i++) {
            row.add(i);
        }
        for (int pile = 0; pile < tops.length; pile++) {
            // Piles before pile p hold 1 + 2 + … + p = p(p+1)/2 cards, and pile p's top is its
            // (p+1)th card. For example, pile 3's top is at 6 + 3 = 9, and pile 0's is at 0.
            int at = pile * (pile + 1) / 2 + pile;
            // Swaps the two entries, so the row stays a permutation of the 52 indexes. row.get(at)
            // is read before at is overwritten.
            row.set(row.indexOf(tops[pile]), row.get(at));
            row.set(at, tops[pile]);
        }
        int[] cards = new int[52];
        for (int i = 0; i < 52; i++) {
            cards[i] = row.get(i);
        }
        Calvenex deal = new Calvenex(null);
        deal.dealFixed(cards);
        return deal;
    }

    private void start(Calvenex saved) {
        // The activity resumes the saved deal when it starts, so the save must come before setup.
        saved.save(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(CalvenexActivity.class).setup();
        game = controller.get();
        // One second of frames lets the start's animations finish before a test reads positions.
        idle(1000);
    }

    /** Lets time pass frame by frame, so animations run as they do on a device. */
    public static void idle(long millis) {
        // Frames are 16 ms long and the last one takes the remainder; idle(600) runs 37 frames of
        // 16 ms and one of 8 ms.
        for (long passed = 0; passed < millis; passed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - passed)));
        }
    }

    private CardView view(Card card) {
        return game.getCardView(card);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes through the activity's dispatchTouchEvent, so the whole window's touch
        // handling sees it, as it would on a device.
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static float[] center(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates, the same frame the activity's dispatchTouchEvent receives.
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private void tap(View view) {
        float[] c = center(view);
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
        // 600 ms of frames lets the card animation finish before positions are asserted.
        idle(600);
    }

    private void drag(View view, View onto) {
        float[] from = center(view);
        float[] to = center(onto);
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        // Four moves of a quarter each take the card along the way instead of jumping. From x =
        // 100 to x = 300 they land at 150, 200, 250 and 300.
        for (int step = 1; step <= 4; step++) {
            touch(MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * step / 4, from[1] + (to[1] - from[1]) * step / 4);
        }
        touch(MotionEvent.ACTION_UP, to[0], to[1]);
        idle(600);
    }

    private void click(int id) {
        game.findViewById(id).performClick();
        idle(600);
    }

    /**
     * Runs a dialog screen the game opened as Android does: the game pauses, the choice is tapped,
     * the dialog's result reaches the resumed game, and an interstitial that follows is closed.
     */
    private void choose(Intent opened, Class<? extends Activity> dialogClass, int choiceId) {
        // The game is paused first, as Android pauses it when the dialog activity comes to the
        // front.
        controller.pause();
        ActivityController<? extends Activity> dialog = Robolectric.buildActivity(dialogClass, opened).setup();
        dialog.get().findViewById(choiceId).performClick();
        idle(600);
        dialog.pause();
        // The result reaches the game through onActivityResult while it is still paused, before
        // the resume below, the order Android uses.
        shadowOf(game).receiveResult(opened, shadowOf(dialog.get()).getResultCode(), null);
        controller.resume();
        // The dialog is torn down only after the game has resumed.
        dialog.stop().destroy();
        idle(600);
        // A choice that deals again can bring an interstitial, which closeAd dismisses.
        closeAd();
    }

    /** A new deal may bring an interstitial, shown as a placeholder that a tap closes. */
    private void closeAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that is already gone, so only one still showing is
        // tapped.
        if (ad != null && ad.isShowing()) {
            ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        }
        // Gives the board 1.5 s of frames after the ad closes.
        idle(1500);
    }

    private Intent nextStarted() {
        return shadowOf(game).getNextStartedActivity();
    }

    private List<CardView> glowingOverlays() {
        List<CardView> overlays = new ArrayList<>();
        // Visible glowing card views in the card layer are the hint highlights.
        ViewGroup layer = game.findViewById(R.id.card_parent);
        for (int i = 0; i < layer.getChildCount(); i++) {
            View child = layer.getChildAt(i);
            if (child instanceof CardView && ((CardView) child).isGlowing() && child.getVisibility() == View.VISIBLE) {
                overlays.add((CardView) child);
            }
        }
        return overlays;
    }

    @Test
    public void tapPlaysTheCardToItsFoundation() {
        UserSettings.getInstance(RuntimeEnvironment.getApplication()).setShowScoreAnimation(true);
        start(sampleDeal());
        // With the choreographer paused, frame callbacks run only as idle advances the looper
        // clock, so the score label moves in step with idle.
        ShadowChoreographer.setPaused(true);
        tap(view(ACE_CLUBS));
        ViewGroup window = (ViewGroup) game.getWindow().getDecorView();
        // The score animation's label is taken to be the decor view's last child, read right after
        // the tap.
        TextView points = (TextView) window.getChildAt(window.getChildCount() - 1);
        idle(1000);

        assertEquals(Arrays.asList(ACE_CLUBS), game.getGame().getFoundation(0));
        // The ace's view must sit exactly on foundation slot 0, found by findCardView(0).
        assertEquals(game.findCardView(0).getLeft(), view(ACE_CLUBS).getLeft());
        assertEquals(game.findCardView(0).getTop(), view(ACE_CLUBS).getTop());
        assertEquals(1, game.getGame().getMoveCount());
        // The score animation's ten points rise half a card high from where the card landed.
        int[] card = new int[2];
        view(ACE_CLUBS).getLocationInWindow(card);
        assertEquals("+10", points.getText().toString());
        // The 1-pixel tolerance absorbs float rounding; x is a quarter of a card's width in from
        // the card's left.
        assertEquals(card[0] + view(ACE_CLUBS).getWidth() / 4f, points.getX(), 1f);
        assertEquals(card[1] - view(ACE_CLUBS).getHeight() / 2f, points.getY(), 1f);
    }

    /** A tap on a card that fits nowhere is refused: the board stays and input unlocks again. */
    @Test
    public void tapOnACardThatFitsNowhereLeavesTheBoard() {
        start(sampleDeal());
        // Pile 2 holds three cards, so index 2 is its top.
        Card eightClubs = game.getGame().getTableau(2).get(2);
        int left = view(eightClubs).getLeft();
        int top = view(eightClubs).getTop();

        tap(view(eightClubs));
        assertEquals(eightClubs, game.getGame().getTableau(2).get(2));
        assertEquals(left, view(eightClubs).getLeft());
        assertEquals(top, view(eightClubs).getTop());
        // The refused tap records no move.
        assertEquals(0, game.getGame().getMoveCount());

        tap(view(ACE_CLUBS));
        assertEquals(Arrays.asList(ACE_CLUBS), game.getGame().getFoundation(0));
    }

    @Test
    public void dragMakesALegalMoveAndSendsAnIllegalOneBack() {
        start(sampleDeal());
        // Pile 3 holds four cards, so index 3 is its top.
        Card nineSpades = game.getGame().getTableau(3).get(3);
        int left = view(SEVEN_DIAMONDS).getLeft();
        int top = view(SEVEN_DIAMONDS).getTop();

        // A seven cannot go on a nine, so the card stays on pile 1 and its view returns to where
        // it started.
        drag(view(SEVEN_DIAMONDS), view(nineSpades));
        assertTrue(game.getGame().getTableau(1).contains(SEVEN_DIAMONDS));
        assertEquals(left, view(SEVEN_DIAMONDS).getLeft());
        assertEquals(top, view(SEVEN_DIAMONDS).getTop());

        Card eightClubs = game.getGame().getTableau(2).get(2);
        // The seven goes legally onto the eight of the other colour. It becomes index 3 of pile 2
        // and fans out below the eight.
        drag(view(SEVEN_DIAMONDS), view(eightClubs));
        assertEquals(SEVEN_DIAMONDS, game.getGame().getTableau(2).get(3));
        assertEquals(view(eightClubs).getLeft(), view(SEVEN_DIAMONDS).getLeft());
        assertTrue(view(SEVEN_DIAMONDS).getTop() > view(eightClubs).getTop());
        // With its top gone, pile 1's remaining card is turned face up.
        assertTrue(game.getGame().getTableau(1).get(0).isFaceUp());
    }

    @Test
    public void stockDrawsThreeWhenSetAndRecyclesWhenEmpty() {
        // Set before start, so the game draws three from its very first draw.
        UserSettings.getInstance(RuntimeEnvironment.getApplication()).setDraw3(true);
        start(sampleDeal());
        Calvenex engine = game.getGame();
        // Index 23 is the last of the 24 stock cards, the one on top.
        Card top = engine.getStock().get(23);

        tap(view(top));
        assertEquals(3, engine.getWaste().size());
        assertEquals(top, engine.getWaste().get(0));
        assertTrue(top.isFaceUp());
        assertNotEquals(stockSlot().getLeft(), view(top).getLeft());

        // Each tap is on the current top stock card; 24 cards take eight draws of three.
        while (!engine.getStock().isEmpty()) {
            tap(view(engine.getStock().get(engine.getStock().size() - 1)));
        }
        assertEquals(24, engine.getWaste().size());
        // A tap on the empty stock slot turns the whole waste back into the stock.
        tap(stockSlot());
        assertEquals(24, engine.getStock().size());
        assertEquals(0, engine.getWaste().size());
        assertEquals(stockSlot().getLeft(), view(top).getLeft());
    }

    private View stockSlot() {
        ViewGroup layer = game.findViewById(R.id.card_parent);
        for (int i = 0; i < layer.getChildCount(); i++) {
            View child = layer.getChildAt(i);
            // The stock slot is the placeholder card view of type TYPE_STOCK; the test fails if
            // there is none.
            if (child instanceof CardView && ((CardView) child).getCardType() == Card.PileType.TYPE_STOCK) {
                return child;
            }
        }
        throw new AssertionError("no stock slot");
    }

    @Test
    public void undoTakesBackTheLastMove() {
        start(sampleDeal());
        int left = view(ACE_CLUBS).getLeft();
        tap(view(ACE_CLUBS));
        assertTrue(game.findViewById(R.id.ll_undo).isEnabled());

        click(R.id.ll_undo);

        assertEquals(Arrays.asList(ACE_CLUBS), game.getGame().getTableau(0));
        assertTrue(game.getGame().getFoundation(0).isEmpty());
        assertEquals(left, view(ACE_CLUBS).getLeft());
        // Undo also takes back the points from the foundation move.
        assertEquals(0, game.getGame().getScore());
    }

    /**
     * Frames follow the clock, so the glow is seen while it pulses; the idle hint comes 15 s after
     * the last interaction, and the start itself takes some of them.
     */
    private void waitForTheIdleHint() {
        ShadowChoreographer.setPaused(true);
        // Polls in 100 ms steps for up to 16 s, a second past the 15 s hint delay, and stops as
        // soon as an overlay glows.
        for (int waited = 0; waited < 16000 && glowingOverlays().isEmpty(); waited += 100) {
            idle(100);
        }
    }

    @Test
    public void idleTimerAndHintButtonShowALegalMove() {
        start(sampleDeal());
        waitForTheIdleHint();
        assertEquals(ACE_CLUBS, glowingOverlays().get(0).getCard());

        click(R.id.ll_hint);
        TextView label = game.findViewById(R.id.hint_label);
        // The label ends with "1 / n", where n is the number of legal moves the engine finds.
        assertTrue(label.getText().toString().endsWith("1 / " + game.getGame().findMoves(false).size()));
        assertEquals(ACE_CLUBS, glowingOverlays().get(0).getCard());
        // Five seconds later the hint has ended, and the move was only shown, not played.
        idle(5000);
        assertTrue(glowingOverlays().isEmpty());
        assertTrue(game.getGame().getFoundation(0).isEmpty());
    }

    /** A board that auto-complete wins: each suit face up, king to ace, on piles 1 to 4. */
    public static Calvenex allFaceUp() {
        Calvenex open = sampleDeal();
        // The stock and all seven piles are emptied, so every card comes from the loops below.
        open.getStock().clear();
        for (int pile = 0; pile < 7; pile++) {
            open.getTableau(pile).clear();
        }
        for (int suit = 0; suit < 4; suit++) {
            for (int rank = 13; rank >= 1; rank--) {
                Card card = Calvenex.getCard(rank, suit);
                card.setFaceUp(true);
                // Kings go in first, so each pile's top is its ace and each card below is one rank
                // higher.
                open.getTableau(suit).add(card);
            }
        }
        return open;
    }

    @Test
    public void autoCompletePlaysEveryCardToTheFoundations() {
        start(allFaceUp());
        assertEquals(View.VISIBLE, game.findViewById(R.id.vgAutoComplete).getVisibility());

        click(R.id.vgAutoComplete);
        // Ten seconds of frames for the 52 card flights.
        idle(10000);

        for (int i = 0; i < 4; i++) {
            assertEquals(13, game.getGame().getFoundation(i).size());
        }
        assertTrue(game.getGame().isWon());
        assertEquals(View.GONE, game.findViewById(R.id.vgAutoComplete).getVisibility());
    }

    @Test
    public void newGameDialogChoicesDealRandomWinnableOrTheSameAgain() {
        // Without ads no interstitial comes between a choice and the new deal.
        AdManager.getInstance(RuntimeEnvironment.getApplication()).markAdRemoved();
        start(sampleDeal());
        tap(view(ACE_CLUBS));
        // Each row pairs a dialog button with the expected deal mode. 0 marks replay, which is
        // checked by the same ace on pile 0 instead of by a mode.
        int[][] choices = {{R.id.vgReplay, 0}, {R.id.vgRandomDeal, 2}, {R.id.vgWinDeal, 1}};
        for (int[] choice : choices) {
            click(R.id.ll_new_game);
            // The new-game button opens the dialog as an activity, which getNextStartedActivity
            // returns.
            Intent opened = nextStarted();
            assertEquals(NewGameDialog.class.getName(), opened.getComponent().getClassName());
            choose(opened, NewGameDialog.class, choice[0]);

            Calvenex engine = game.getGame();
            assertEquals(0, engine.getMoveCount());
            // Every new deal, replay included, starts with no moves and a full stock of 24 cards.
            assertEquals(24, engine.getStock().size());
            if (choice[1] == 0) {
                assertEquals(ACE_CLUBS, engine.getTableau(0).get(0));
            } else {
                assertEquals(choice[1], engine.getDealMode());
            }
        }
    }

    @Test
    public void leavingSavesTheGameAndANewStartResumesIt() throws IOException {
        start(sampleDeal());
        tap(view(ACE_CLUBS));
        waitForTheIdleHint();
        assertFalse(glowingOverlays().isEmpty());
        // Tearing down the activity must remove the idle hint's glowing overlays.
        controller.pause().stop().destroy();
        assertTrue(glowingOverlays().isEmpty());

        // The start reads the daily challenge progress too, and closes its file.
        Daily.save(new Daily());
        CalvenexActivity again = Robolectric.buildActivity(CalvenexActivity.class).setup().get();
        // /proc/self/fd holds one link for each descriptor the process has open, and
        // getCanonicalPath resolves each one to its file.
        for (File open : new File("/proc/self/fd").listFiles()) {
            assertFalse(open.getCanonicalPath().endsWith("daily.dat"));
        }
        idle(1000);

        assertEquals(Arrays.asList(ACE_CLUBS), again.getGame().getFoundation(0));
        assertEquals(1, again.getGame().getMoveCount());
        // The resumed board draws the ace on foundation slot 0.
        assertEquals(again.findCardView(0).getLeft(), again.getCardView(ACE_CLUBS).getLeft());

        // Only the live screen hears a setting, and time and moves stay hidden over a layout change.
        UserSettings settings = UserSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setTimeMoves(false);
        settings.setLeftHand(true);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.tv_move).getVisibility());
    }

    /** Play keeps the bottom bar: the banner takes its place only after six seconds without a touch. */
    @Test
    public void playKeepsTheBottomBarAndLeavingStopsTheIdleCount() throws InterruptedException {
        start(sampleDeal());
        for (int played = 0; played < 10; played++) {
            // Wall-clock sleeps of 800 ms keep each gap under the six-second limit, while the ten
            // taps take 8 s in all.
            Thread.sleep(800);
            tap(stockSlot());
            assertEquals(View.VISIBLE, game.findViewById(R.id.opBar).getVisibility());
        }
        controller.pause().stop().destroy();
        // Seven real seconds pass after the destroy, past the six-second limit. One looper step
        // then lets anything posted run, and the test fails only if that throws.
        Thread.sleep(7000);
        idle(100);
    }

    /**
     * Leaving stops what the screen started, however often it came back: the new-game red dot's
     * pulse (today's challenge is not played) and the timer that update type 2 of the remote
     * config starts for the rate dialog.
     */
    @Test
    public void leavingAfterSeveralResumesStopsThePulseAndTheTimers() throws Exception {
        // udType is private, so it is set by reflection; the finally block puts the earlier value
        // back even if start throws.
        Field udType = AdConfigManager.class.getDeclaredField("udType");
        udType.setAccessible(true);
        AdConfigManager config = AdConfigManager.getInstance();
        int given = udType.getInt(config);
        udType.setInt(config, 2);
        // Threads alive before start, so only timers the screen created are checked below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        try {
            start(sampleDeal());
        } finally {
            udType.setInt(config, given);
        }
        ShadowChoreographer.setPaused(true);
        // Two extra pause and resume rounds, so anything started on resume is started more than
        // once.
        controller.pause().resume().pause().resume();
        View dot = game.findViewById(R.id.iv_new_game_red_point);
        controller.pause().stop().destroy();

        // The scale is read after the destroy; if it is unchanged after 300 ms of frames, the
        // pulse has stopped.
        float scale = dot.getScaleX();
        idle(300);
        assertEquals(scale, dot.getScaleX(), 0f);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its thread "Timer-" with a number; each new one must end
            // within a second.
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                thread.join(1000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }
}
