/*
 * Plays the Calvenex solitaire engine directly, with no screen. row builds a 52-entry deal that
 * places chosen cards on the tableau tops, and deal wraps it in a game. The tests then move cards,
 * draw and recycle the stock, undo, automove, save and load, and deal from the shipped raw tables.
 * Moves made with moveToTableau or drawCards are recorded afterwards with addMoves, the way the
 * presenter does, because undo and the move count work from that history; findMove and autoMove
 * need no such step.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;

import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.model.MoveActionExt;
import com.unistudio.solitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static com.calvenex.game.solitaire.model.MoveAction.Position.POS_FOUNDATION;
import static com.calvenex.game.solitaire.model.MoveAction.Position.POS_STOCK;
import static com.calvenex.game.solitaire.model.MoveAction.Position.POS_TABLEAU;
import static com.calvenex.game.solitaire.model.MoveAction.Position.POS_WASTE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CalvenexTest {
    // Card index: suit * 13 + rank; suits 0 clubs, 1 diamonds, 2 hearts, 3 spades.
    private static final int ACE_CLUBS = 1, TWO_CLUBS = 2, TWO_DIAMONDS = 15, TEN_DIAMONDS = 23,
            NINE_HEARTS = 35, TEN_SPADES = 49;

    /** A deal whose tableau tops (row positions 0, 2, 5, ...) are the given cards. */
    private static int[] row(int... tops) {
        // Entry i*(i+3)/2 of a row is the top of tableau pile i, and pile i takes i+1 consecutive
        // entries ending there, so the piles use 28 entries and the other 24 go to the stock.
        int[] positions = {0, 2, 5, 9, 14, 20, 27};
        int[] row = new int[52];
        // Card indexes 1 to 52 not yet placed, in ascending order.
        List<Integer> rest = new ArrayList<>();
        for (int i = 1; i <= 52; i++) {
            rest.add(i);
        }
        for (int i = 0; i < tops.length; i++) {
            row[positions[i]] = tops[i];
            // Boxed, so the card with that index is removed and not the list entry at that
            // position.
            rest.remove(Integer.valueOf(tops[i]));
        }
        // Fills the rest in ascending order, so row() with no tops is simply 1 to 52 and pile 0
        // holds the ace of clubs.
        for (int i = 0; i < 52; i++) {
            if (row[i] == 0) {
                row[i] = rest.remove(0);
            }
        }
        return row;
    }

    private static Calvenex deal(int[] row, boolean drawThree) {
        Calvenex game = new Calvenex(new int[][]{row});
        game.setDrawThree(drawThree);
        return game;
    }

    private static Card card(int index) {
        // The assertSame checks below rely on this returning the same Card object the game holds
        // for that index.
        return Card.fromIndexes(new int[]{index}).get(0);
    }

    /** A drag as GamePresenter.onCardClicked makes it: move, then record it. */
    private static boolean dragToTableau(Calvenex game, Card card, int pile) {
        // The cards and their place are read before the move, since afterwards locate would give
        // the target pile.
        ArrayList<Card> cards = game.getMovableCards(card);
        Calvenex.Position from = game.locate(card);
        if (!game.moveToTableau(cards, pile)) {
            return false;
        }
        game.addMoves(Collections.singletonList(new MoveActionExt(game, MoveAction.ActionType.ACTION_MOVE,
                from.position, POS_TABLEAU, cards.size(), from.index, pile, 0, false)));
        return true;
    }

    /**
     * Every pile index is 0; the tests use this only for stock and waste moves.
     */
    private static MoveActionExt action(Calvenex game, MoveAction.Position from, MoveAction.Position to, int count) {
        return new MoveActionExt(game, MoveAction.ActionType.ACTION_MOVE, from, to, count, 0, 0, 0, false);
    }

    @Test
    public void tableauTakesADescendingCardOfTheOtherColourOnly() {
        // Pile 0 is the nine of hearts alone, pile 1 has the ten of spades on top, and pile 2 the
        // ten of diamonds.
        Calvenex game = deal(row(NINE_HEARTS, TEN_SPADES, TEN_DIAMONDS), false);

        // Red on red is refused; on the next line the ten cannot go on a nine, since ranks must go
        // down.
        assertFalse(dragToTableau(game, card(NINE_HEARTS), 2));
        assertFalse(game.moveToTableau(game.getMovableCards(card(TEN_DIAMONDS)), 0));
        assertTrue(dragToTableau(game, card(NINE_HEARTS), 1));

        assertTrue(game.getTableau(0).isEmpty());
        // Pile 1 had two cards and now has three, the moved nine on top.
        assertEquals(Arrays.asList(card(TEN_SPADES), card(NINE_HEARTS)),
                game.getTableau(1).subList(1, 3));
        assertEquals(Arrays.asList(card(TEN_SPADES), card(NINE_HEARTS)), game.getMovableCards(card(TEN_SPADES)));
        // Only the accepted drag was recorded; refused moves add nothing.
        assertEquals(1, game.getMoveCount());
        // A king-less pile stays empty: the ten cannot go there.
        assertFalse(game.moveToTableau(game.getMovableCards(card(TEN_SPADES)), 0));
    }

    @Test
    public void foundationBuildsUpBySuitFromTheAce() {
        Calvenex game = deal(row(ACE_CLUBS, TWO_CLUBS, TWO_DIAMONDS), false);

        // An empty foundation takes only an ace.
        assertFalse(game.moveToFoundation(card(TWO_CLUBS), 0));
        // No move exists for the two of diamonds while its ace is not up.
        assertNull(game.findMove(card(TWO_DIAMONDS)));
        // Tap to move sends the ace, then the two, which uncovers a card worth 5 more points.
        assertEquals(POS_FOUNDATION, game.findMove(card(ACE_CLUBS)).getTo());
        assertEquals(POS_FOUNDATION, game.findMove(card(TWO_CLUBS)).getTo());
        assertFalse(game.moveToFoundation(card(TWO_DIAMONDS), 0));

        assertEquals(Arrays.asList(card(ACE_CLUBS), card(TWO_CLUBS)), game.getFoundation(0));
        assertTrue(game.getTableau(1).get(0).isFaceUp());
        // Each card to the foundation gives 10 and turning the uncovered card gives 5: 10 + 10 + 5
        // = 25.
        assertEquals(25, game.getScore());
        assertEquals(1, game.takeCardChanges().size());
    }

    @Test
    public void drawOneAndDrawThreeRecycleTheWasteInOrder() {
        // With row() the stock holds entries 28 to 51, and its top is the last entry, row[51].
        int[] row = row();
        for (boolean three : new boolean[]{false, true}) {
            Calvenex game = deal(row, three);
            List<Card> stock = new ArrayList<>(game.getStock());
            List<Card> first = game.drawCards();
            assertEquals(three ? 3 : 1, first.size());
            assertSame(card(row[51]), first.get(0));
            // Draw three takes row[51], row[50] and row[49], leaving row[49] on top of the waste;
            // draw one leaves row[51].
            assertSame(card(three ? row[49] : row[51]), game.getWaste().get(game.getWaste().size() - 1));
            while (game.hasStock()) {
                game.drawCards();
            }
            // All 24 stock cards are now in the waste.
            assertEquals(24, game.getWaste().size());
            game.recycleWaste();
            // The test raises the recycle count itself, as a caller would; the recycle-undo test
            // checks that undo lowers it again.
            game.setRecycleCount(game.getRecycleCount() + 1);
            // Recycling gives back the stock in its original order, face down.
            assertEquals(stock, game.getStock());
            assertTrue(game.getWaste().isEmpty());
            assertFalse(game.getStock().get(0).isFaceUp());
            try {
                game.recycleWaste();
                fail("an empty waste cannot be recycled");
            } catch (IllegalStateException expected) {
            }
        }
    }

    @Test
    public void undoRestoresBoardAndScore() {
        Calvenex game = deal(row(ACE_CLUBS, TWO_CLUBS), false);
        // The draw is recorded as a stock-to-waste move so that the third undo below can put it
        // back.
        List<Card> drawn = game.drawCards();
        game.addMoves(Collections.singletonList(action(game, POS_STOCK, POS_WASTE, drawn.size())));
        game.findMove(card(ACE_CLUBS));
        game.findMove(card(TWO_CLUBS));
        Card uncovered = game.getTableau(1).get(0);
        assertEquals(25, game.getScore());

        // Undo hands back a move whose source is the foundation, the last one made.
        assertEquals(POS_FOUNDATION, game.undoMove().getFrom());
        assertEquals(card(TWO_CLUBS), game.getTableau(1).get(1));
        assertFalse(uncovered.isFaceUp());
        // Undoing the two takes off its 10 and the 5 for uncovering: 25 - 15 = 10.
        assertEquals(10, game.getScore());
        game.undoMove();
        assertEquals(card(ACE_CLUBS), game.getTableau(0).get(0));
        assertEquals(0, game.getScore());
        // The third undo reverses the draw, so its card is back in the stock.
        assertEquals(POS_STOCK, game.locate(game.undoMove().getCards().get(0)).position);
        assertEquals(24, game.getStock().size());
        assertTrue(game.getWaste().isEmpty());
        assertFalse(game.hasMoveHistory());
        // Three undos were counted, and the recorded moves went back to 0.
        assertEquals(3, game.getUndoCount());
        assertEquals(0, game.getMoveCount());
    }

    @Test
    public void undoOfARecycleTurnsTheWasteBackAndCountsTheRecycleOff() {
        Calvenex game = deal(row(), true);
        while (game.hasStock()) {
            game.drawCards();
        }
        List<Card> waste = new ArrayList<>(game.getWaste());
        game.recycleWaste();
        game.setRecycleCount(game.getRecycleCount() + 1);
        // The recycle is recorded as a waste-to-stock move of the whole stock, which undo then
        // reverses.
        game.addMoves(Collections.singletonList(action(game, POS_WASTE, POS_STOCK, game.getStock().size())));

        game.undoMove();
        assertEquals(waste, game.getWaste());
        // The waste comes back in the same order and face up.
        assertTrue(game.getWaste().get(0).isFaceUp());
        assertEquals(0, game.getRecycleCount());
    }

    @Test
    public void wonBoardIsDetected() {
        // With cards in ascending order every card can go up in turn, so 51 automoves reach the
        // foundation without winning and the 52nd completes the board.
        Calvenex game = deal(row(), false);
        for (int i = 0; i < 51; i++) {
            assertFalse(game.isWon());
            assertEquals(POS_FOUNDATION, game.autoMove().getTo());
        }
        assertFalse(game.isWon());
        game.autoMove();
        assertTrue(game.isWon());
        assertTrue(game.isWonOrEmpty());
        assertEquals(52, game.getAutoMoveCount());
        // Automoves are counted separately and leave no undo history.
        assertFalse(game.hasMoveHistory());
    }

    @Test
    public void saveThenLoadGivesTheSameGame() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing has been saved in this test yet.
        assertNull(Calvenex.load(context));
        Calvenex game = deal(row(ACE_CLUBS, TWO_CLUBS), true);
        game.addMoves(Collections.singletonList(action(game, POS_STOCK, POS_WASTE, game.drawCards().size())));
        game.findMove(card(ACE_CLUBS));
        game.findMove(card(TWO_CLUBS));
        // One counted second, which shows up as elapsed time 1 after loading.
        game.countSecond();
        List<List<Card>> piles = piles(game);
        String faces = faces(game);
        game.save(context);

        Calvenex loaded = Calvenex.load(context);
        assertEquals(piles, piles(loaded));
        assertEquals(faces, faces(loaded));
        // Score 25, three moves (the draw and two foundation moves), 1 second, draw setting 3 for
        // draw three, and deal mode 1 for a deal from a table row.
        assertEquals(Arrays.asList(25, 3, 1, 3, 1), Arrays.asList(loaded.getScore(), loaded.getMoveCount(),
                loaded.getElapsedTime(), loaded.getDrawSetting(), loaded.getDealMode()));
        // The loaded game keeps its undo history, so undo gives the same board and score as on the
        // saved game.
        loaded.undoMove();
        assertEquals(card(TWO_CLUBS), loaded.getTableau(1).get(1));
        assertEquals(10, loaded.getScore());
        // Restart deals the same starting row again.
        loaded.restart();
        assertEquals(piles(deal(row(ACE_CLUBS, TWO_CLUBS), true)), piles(loaded));
    }

    private static List<List<Card>> piles(Calvenex game) {
        List<List<Card>> piles = new ArrayList<>();
        piles.add(new ArrayList<>(game.getStock()));
        piles.add(new ArrayList<>(game.getWaste()));
        for (int i = 0; i < 7; i++) {
            piles.add(new ArrayList<>(game.getTableau(i)));
        }
        for (int i = 0; i < 4; i++) {
            piles.add(new ArrayList<>(game.getFoundation(i)));
        }
        return piles;
    }

    private static String faces(Calvenex game) {
        StringBuilder faces = new StringBuilder();
        for (List<Card> pile : piles(game)) {
            for (Card card : pile) {
                faces.append(card.isFaceUp() ? 'U' : 'D');
            }
        }
        return faces.toString();
    }

    @Test
    public void dealsFromATableRowOfTheShippedTables() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (int resId : new int[]{R.raw.win_calvenex, R.raw.daily_format}) {
            InputStream input = context.getResources().openRawResource(resId);
            Scanner lines = new Scanner(input, "UTF-8");
            while (lines.hasNextLine()) {
                // Each line holds 52 numbers separated by spaces; the sort check makes sure they
                // are each index from 1 to 52 exactly once.
                int[] row = Arrays.stream(lines.nextLine().split(" ")).mapToInt(Integer::parseInt).toArray();
                int[] sorted = row.clone();
                Arrays.sort(sorted);
                for (int i = 0; i < 52; i++) {
                    assertEquals(i + 1, sorted[i]);
                }
                Calvenex game = new Calvenex(new int[][]{row});
                assertEquals(1, game.getDealMode());
                for (int i = 0; i < 7; i++) {
                    List<Card> pile = game.getTableau(i);
                    assertEquals(i + 1, pile.size());
                    // The top of pile i is row entry i*(i+3)/2, for pile 3 entry 9, and it is face
                    // up while a pile's bottom card is face down on every pile but the first.
                    assertEquals(card(row[i * (i + 3) / 2]), pile.get(i));
                    assertTrue(pile.get(i).isFaceUp());
                    assertFalse(pile.get(0).isFaceUp() && i > 0);
                }
                // The last row entry ends up on top of the 24-card stock.
                assertEquals(card(row[51]), game.getStock().get(23));
            }
            input.close();
        }
        Calvenex game = new Calvenex(new int[][]{row()});
        // dealNew with true switches to deal mode 2 and still leaves 24 cards in the stock.
        game.dealNew(new int[][]{row()}, true);
        assertEquals(2, game.getDealMode());
        assertEquals(24, game.getStock().size());
    }
}
