package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.os.Parcel;

import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.CardRules;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.model.MoveActionExt;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static com.calvenex.game.solitaire.model.MoveAction.Position.POS_FOUNDATION;
import static com.calvenex.game.solitaire.model.MoveAction.Position.POS_NONE;
import static com.calvenex.game.solitaire.model.MoveAction.Position.POS_STOCK;
import static com.calvenex.game.solitaire.model.MoveAction.Position.POS_TABLEAU;
import static com.calvenex.game.solitaire.model.MoveAction.Position.POS_WASTE;

/**
 * A game of Klondike: stock, waste, seven tableau piles and four foundations, each pile with its
 * top card last. A deal is a row of 52 card indexes (1..52, as Card.fromIndexes reads them): pile i
 * takes the next i + 1 cards with its last one face up, and the 24 left make the stock, the last on
 * top. Deal modes: 0 none, 1 winnable deal, 2 random deal, 3 daily challenge. Draw setting: 0 not
 * chosen yet, 1 draw one, 3 draw three.
 */
public class Calvenex {
    /**
     * The single save slot in the app's private files; every save replaces it.
     */
    private static final String FILE_NAME = "calvenex.dat";
    /** One instance per card, shared by every game, so card views keep their card across deals. */
    private static final Card[] CARDS = new Card[52];

    /**
     * Where a card lies: the kind of pile and, for tableau and foundation, which one.
     */
    public static class Position {
        /**
         * Stock and waste use index 0; a card on no pile gets POS_NONE with -1.
         */
        public final MoveAction.Position position;
        public final int index;

        Position(MoveAction.Position position, int index) {
            this.position = position;
            this.index = index;
        }
    }

    private final ArrayList<Card> stock = new ArrayList<>();
    private final ArrayList<Card> waste = new ArrayList<>();
    private final ArrayList<ArrayList<Card>> tableaus = new ArrayList<>();
    private final ArrayList<ArrayList<Card>> foundations = new ArrayList<>();
    /**
     * Undo records, oldest first; a move that uncovered a card is followed by its ACTION_FACE_UP
     * record.
     */
    private final ArrayList<MoveActionExt> history = new ArrayList<>();
    /**
     * Replaced, not cleared, when taken, so a list already handed out never changes afterwards.
     */
    private List<CardChange> changes = new ArrayList<>();
    /**
     * The row this game was dealt from, kept for restart and for saves.
     */
    private int[] deal;
    private int dealMode;
    private int drawSetting;
    private String dailyKey;
    private int score;
    private int moveCount;
    private int undoCount;
    private int autoMoveCount;
    private int elapsedTime;
    private int recycleCount;
    private boolean finished;
    private boolean running;
    private Card lastCard;

    /**
     * Only the empty piles; load fills in the rest.
     */
    private Calvenex() {
        for (int i = 0; i < 7; i++) {
            tableaus.add(new ArrayList<Card>());
        }
        for (int i = 0; i < 4; i++) {
            foundations.add(new ArrayList<Card>());
        }
    }

    /**
     * A new game dealt from the winnable deal table.
     */
    public Calvenex(int[][] winDeals) {
        this();
        dealNew(winDeals, false);
    }

    /**
     * Synchronized, so two threads cannot each create an instance of the same card.
     */
    public static synchronized Card getCard(int rank, int suit) {
        // Rank 1..13 and suit 0..3 map onto slots 0..51 without overlap; e.g. rank 1 of suit 2 is
        // slot 26.
        int i = suit * 13 + rank - 1;
        if (CARDS[i] == null) {
            CARDS[i] = new Card(rank, suit);
        }
        return CARDS[i];
    }

    /**
     * shufflePlace true shuffles a random deal (mode 2); false deals a random row of the winnable
     * table (mode 1). Either way the game is no daily challenge any more.
     */
    public void dealNew(int[][] winDeals, boolean shufflePlace) {
        int[] row = new int[52];
        // A missing or empty table falls back to a shuffled deal.
        if (shufflePlace || winDeals == null || winDeals.length == 0) {
            List<Integer> order = new ArrayList<>();
            for (int i = 1; i <= 52; i++) {
                order.add(i);
            }
            Collections.shuffle(order);
            for (int i = 0; i < 52; i++) {
                row[i] = order.get(i);
            }
            dealMode = 2;
        } else {
            // The table's row is not copied here; dealFixed clones it.
            row = winDeals[new Random().nextInt(winDeals.length)];
            dealMode = 1;
        }
        dailyKey = null;
        dealFixed(row);
    }

    /**
     * Deals the given row; the deal mode, draw setting and daily key stay as they are.
     */
    public void dealFixed(int[] row) {
        // Cloned, so later changes to the caller's array cannot alter a restart.
        deal = row.clone();
        restart();
    }

    /**
     * Deals this game's row again from the start.
     */
    public void restart() {
        stock.clear();
        waste.clear();
        for (int i = 0; i < 7; i++) {
            tableaus.get(i).clear();
        }
        for (int i = 0; i < 4; i++) {
            foundations.get(i).clear();
        }
        history.clear();
        changes = new ArrayList<>();
        ArrayList<Card> cards = Card.fromIndexes(deal);
        int next = 0;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j <= i; j++) {
                Card card = cards.get(next++);
                // Cards are shared instances, so flags left from the last game are reset.
                card.resetFlags();
                card.setFaceUp(j == i);
                tableaus.get(i).add(card);
            }
        }
        // What is left after the 28 tableau cards makes the stock in row order, so the row's last
        // card is on top.
        while (next < cards.size()) {
            Card card = cards.get(next++);
            card.resetFlags();
            stock.add(card);
        }
        score = 0;
        moveCount = 0;
        undoCount = 0;
        autoMoveCount = 0;
        elapsedTime = 0;
        recycleCount = 0;
        finished = false;
        running = true;
        lastCard = null;
    }

    /**
     * getStock and getStockCards return the same live list; changing it changes the game.
     */
    public ArrayList<Card> getStock() {
        return stock;
    }

    public ArrayList<Card> getStockCards() {
        return stock;
    }

    /**
     * getWaste and getWasteCards return the same live list.
     */
    public ArrayList<Card> getWaste() {
        return waste;
    }

    public ArrayList<Card> getWasteCards() {
        return waste;
    }

    public ArrayList<Card> getTableau(int index) {
        return tableaus.get(index);
    }

    public ArrayList<Card> getFoundation(int index) {
        return foundations.get(index);
    }

    public ArrayList<ArrayList<Card>> getFoundations() {
        return foundations;
    }

    public boolean hasStock() {
        return !stock.isEmpty();
    }

    /**
     * Cards still in the stock and the waste.
     */
    public int getRemainingCount() {
        return stock.size() + waste.size();
    }

    /**
     * Turns one card, or three in draw three, from the stock face up onto the waste.
     */
    public ArrayList<Card> drawCards() {
        ArrayList<Card> drawn = new ArrayList<>();
        // An empty stock draws nothing, and with fewer than three left the rest is drawn. Draw
        // setting 0 draws one, like 1.
        int count = Math.min(isDrawThree() ? 3 : 1, stock.size());
        for (int i = 0; i < count; i++) {
            // Taken from the top, so in draw three the third card drawn ends on top of the waste.
            Card card = stock.remove(stock.size() - 1);
            card.setFaceUp(true);
            waste.add(card);
            drawn.add(card);
        }
        return drawn;
    }

    /**
     * Turns the whole waste back over into the stock; an empty waste throws. The caller counts the
     * recycle.
     */
    public void recycleWaste() {
        if (waste.isEmpty()) {
            throw new IllegalStateException("waste is empty");
        }
        while (!waste.isEmpty()) {
            // Taking the waste's top first puts its bottom card on top of the stock: waste A, B, C
            // with C on top becomes stock C, B, A with A on top, so the next pass draws in the
            // same order.
            Card card = waste.remove(waste.size() - 1);
            card.setFaceUp(false);
            stock.add(card);
        }
    }

    public int getRecycleCount() {
        return recycleCount;
    }

    public void setRecycleCount(int recycleCount) {
        this.recycleCount = recycleCount;
    }

    /**
     * Moves cards, the top run of their pile, onto tableau pile index when the rules allow it. No
     * card is turned and nothing is recorded: the caller does both.
     */
    public boolean moveToTableau(List<Card> cards, int index) {
        if (cards == null || cards.isEmpty()) {
            return false;
        }
        Position from = locate(cards.get(0));
        ArrayList<Card> source = pile(from.position, from.index);
        ArrayList<Card> target = tableaus.get(index);
        // The cards must be exactly the run getMovableCards gives for their first card, the whole
        // top of their pile; a card on no pile fails here too.
        if (source == target || !cards.equals(getMovableCards(cards.get(0))) || !fitsTableau(cards.get(0), target)) {
            return false;
        }
        target.addAll(cards);
        // As many cards leave the top of the source as were added to the target.
        source.subList(source.size() - cards.size(), source.size()).clear();
        return true;
    }

    /**
     * Moves card, the top of its pile, onto foundation index when the rules allow it; nothing is
     * recorded. A king completing its suit becomes the last card.
     */
    public boolean moveToFoundation(Card card, int index) {
        Position from = locate(card);
        ArrayList<Card> source = pile(from.position, from.index);
        ArrayList<Card> target = foundations.get(index);
        ArrayList<Card> movable = getMovableCards(card);
        // Size 1 means card is the top of its pile; a run of several cannot go onto a foundation.
        if (source == target || movable == null || movable.size() != 1 || !fitsFoundation(card, target)) {
            return false;
        }
        source.remove(source.size() - 1);
        target.add(card);
        if (card.getRank() == 13) {
            lastCard = card;
        }
        return true;
    }

    public Position locate(Card card) {
        // A card on no pile gives POS_NONE with -1, for which pile returns null.
        if (stock.contains(card)) {
            return new Position(POS_STOCK, 0);
        }
        if (waste.contains(card)) {
            return new Position(POS_WASTE, 0);
        }
        for (int i = 0; i < 7; i++) {
            if (tableaus.get(i).contains(card)) {
                return new Position(POS_TABLEAU, i);
            }
        }
        for (int i = 0; i < 4; i++) {
            if (foundations.get(i).contains(card)) {
                return new Position(POS_FOUNDATION, i);
            }
        }
        return new Position(POS_NONE, -1);
    }

    /**
     * The cards that move with card: on the tableau the face-up run from card to the top, elsewhere
     * the top card alone; null when card cannot be moved.
     */
    public ArrayList<Card> getMovableCards(Card card) {
        Position at = locate(card);
        ArrayList<Card> pile = pile(at.position, at.index);
        // Stock cards and face-down cards never move directly.
        if (pile == null || at.position == POS_STOCK || !card.isFaceUp()) {
            return null;
        }
        int from = pile.indexOf(card);
        // Off the tableau only the top card moves.
        if (at.position != POS_TABLEAU && from != pile.size() - 1) {
            return null;
        }
        ArrayList<Card> run = new ArrayList<>(pile.subList(from, pile.size()));
        // Every card must fit on the one below it; a broken run gives null rather than a shorter
        // run.
        for (int i = 1; i < run.size(); i++) {
            if (!fitsOn(run.get(i), run.get(i - 1))) {
                return null;
            }
        }
        return run;
    }

    /**
     * Tap to move: plays card (with the run above it) to a foundation, else to a tableau pile, and
     * records it; null when it fits nowhere.
     */
    public MoveSnapshot findMove(Card card) {
        ArrayList<Card> cards = getMovableCards(card);
        if (cards == null) {
            return null;
        }
        Position from = locate(card);
        // A single card tries the foundations first; a card already on a foundation can only go
        // back to the tableau.
        if (cards.size() == 1 && from.position != POS_FOUNDATION) {
            int index = foundationFor(card);
            if (index >= 0) {
                return play(cards, from, POS_FOUNDATION, index);
            }
        }
        int index = tableauFor(cards, from);
        return index < 0 ? null : play(cards, from, POS_TABLEAU, index);
    }

    /**
     * Moves worth a hint: to the foundations first, then whole face-up runs that uncover a card or
     * empty a pile, then the waste card onto the tableau. firstOnly stops at the first one.
     */
    public ArrayList<MoveActionExt> findMoves(boolean firstOnly) {
        ArrayList<MoveActionExt> moves = new ArrayList<>();
        for (Position from : sources()) {
            ArrayList<Card> pile = pile(from.position, from.index);
            int index = pile.isEmpty() ? -1 : foundationFor(pile.get(pile.size() - 1));
            // A face-down top of a tableau pile is not hinted even when it would fit.
            if (index >= 0 && pile.get(pile.size() - 1).isFaceUp()) {
                moves.add(hint(from, POS_FOUNDATION, 1, index));
                if (firstOnly) {
                    return moves;
                }
            }
        }
        for (int i = 0; i < 7; i++) {
            ArrayList<Card> pile = tableaus.get(i);
            int head = 0;
            // head ends at the first face-up card, the bottom of the run.
            while (head < pile.size() && !pile.get(head).isFaceUp()) {
                head++;
            }
            // Piles with no face-up card, or whose face-up cards are not one valid run, give no
            // hint.
            if (head == pile.size() || getMovableCards(pile.get(head)) == null) {
                continue;
            }
            Position from = new Position(POS_TABLEAU, i);
            // Only the whole face-up run is hinted, so the move uncovers a face-down card or
            // empties the pile.
            int index = tableauFor(pile.subList(head, pile.size()), from);
            if (index >= 0) {
                moves.add(hint(from, POS_TABLEAU, pile.size() - head, index));
                if (firstOnly) {
                    return moves;
                }
            }
        }
        if (!waste.isEmpty()) {
            Position from = new Position(POS_WASTE, 0);
            // Only the waste's top card; a foundation move for it was already found in the first
            // loop.
            int index = tableauFor(waste.subList(waste.size() - 1, waste.size()), from);
            if (index >= 0) {
                moves.add(hint(from, POS_TABLEAU, 1, index));
            }
        }
        return moves;
    }

    /**
     * Whether some card of the stock or the waste could now go onto a foundation or the tableau.
     */
    public boolean hasPlayableMove() {
        // Every stock and waste card counts, face down or not, whatever the draw order would let
        // the player reach.
        List<Card> cards = new ArrayList<>(stock);
        cards.addAll(waste);
        for (Card card : cards) {
            if (foundationFor(card) >= 0) {
                return true;
            }
            for (ArrayList<Card> pile : tableaus) {
                if (fitsTableau(card, pile)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Plays and records the lowest card that can go from the waste or the tableau to a foundation;
     * null when none can.
     */
    public MoveSnapshot autoFoundation() {
        Position best = null;
        Card bestCard = null;
        for (Position from : sources()) {
            ArrayList<Card> pile = pile(from.position, from.index);
            Card top = pile.isEmpty() ? null : pile.get(pile.size() - 1);
            // Strict <: on equal ranks the earlier source wins, the waste before the tableau
            // piles.
            if (top != null && top.isFaceUp() && foundationFor(top) >= 0
                    && (bestCard == null || top.getRank() < bestCard.getRank())) {
                best = from;
                bestCard = top;
            }
        }
        if (best == null) {
            return null;
        }
        ArrayList<Card> cards = new ArrayList<>();
        cards.add(bestCard);
        return play(cards, best, POS_FOUNDATION, foundationFor(bestCard));
    }

    /**
     * The magic wand: takes the lowest card a foundation waits for from wherever it lies, face down
     * or buried too, onto its foundation. It cannot be undone, so the move history is cleared.
     */
    public MoveSnapshot autoMove() {
        Card best = null;
        int bestIndex = -1;
        for (int suit = 0; suit < 4; suit++) {
            int index = -1;
            int empty = -1;
            // Scanned from 3 down, so empty ends as the lowest empty foundation and index as the
            // one whose first card has this suit.
            for (int i = 3; i >= 0; i--) {
                ArrayList<Card> foundation = foundations.get(i);
                if (foundation.isEmpty()) {
                    empty = i;
                } else if (foundation.get(0).getSuit() == suit) {
                    index = i;
                }
            }
            // The rank this suit needs next: e.g. 4 cards laid gives 5; a suit with no foundation
            // yet needs its ace.
            int rank = index < 0 ? 1 : foundations.get(index).size() + 1;
            // A complete suit needs 14 and drops out; on equal ranks the lower suit number wins.
            if (rank <= 13 && (best == null || rank < best.getRank())) {
                best = getCard(rank, suit);
                bestIndex = index < 0 ? empty : index;
            }
        }
        if (best == null) {
            // All suits complete: nothing moves and nothing is recorded.
            return new MoveSnapshot(Collections.<Card>emptyList(), POS_NONE, POS_NONE, false);
        }
        Position from = locate(best);
        ArrayList<Card> pile = pile(from.position, from.index);
        // Removed from anywhere in its pile; cards above a buried card stay where they are.
        pile.remove(best);
        // A face-down card is turned and reported as a change so its view flips.
        if (!best.isFaceUp()) {
            best.setFaceUp(true);
            updateCard(best, false);
        }
        foundations.get(bestIndex).add(best);
        if (best.getRank() == 13) {
            lastCard = best;
        }
        autoMoveCount++;
        // Recorded after the removal, so withReveal turns up a card it left on top.
        addMoves(withReveal(from, POS_FOUNDATION, 1, bestIndex));
        // The records go, but the points they added stay in the score.
        history.clear();
        return new MoveSnapshot(Collections.singletonList(best), from.position, POS_FOUNDATION, false);
    }

    /**
     * Takes back the last move, with the card it turned up, and its points. The snapshot comes
     * back marked flipped, so the view plays no score effect for it.
     */
    public MoveSnapshot undoMove() {
        if (history.isEmpty()) {
            // An empty history gives an empty snapshot, not marked flipped.
            return new MoveSnapshot(Collections.<Card>emptyList(), POS_NONE, POS_NONE, false);
        }
        MoveActionExt action = history.remove(history.size() - 1);
        // A turned-up card is undone together with the move that uncovered it.
        if (action.getType() == MoveAction.ActionType.ACTION_FACE_UP) {
            ArrayList<Card> pile = pile(action.getFrom(), action.getFromIndex());
            Card card = pile.get(pile.size() - 1);
            card.setFaceUp(false);
            updateCard(card, true);
            score -= action.getPoints();
            // With no move left before it, only the card is turned back.
            if (history.isEmpty()) {
                return new MoveSnapshot(Collections.singletonList(card), action.getFrom(), action.getFrom(), true);
            }
            action = history.remove(history.size() - 1);
        }
        ArrayList<Card> source = pile(action.getTo(), action.getToIndex());
        ArrayList<Card> target = pile(action.getFrom(), action.getFromIndex());
        // Capped at what the pile now holds, so a shorter pile does not throw.
        int count = Math.min(action.getCardCount(), source.size());
        List<Card> moved = source.subList(source.size() - count, source.size());
        ArrayList<Card> cards = new ArrayList<>(moved);
        moved.clear();
        // A draw or a recycle turned the cards over one by one, so they go back in reverse order.
        if (action.getFrom() == POS_STOCK || action.getTo() == POS_STOCK) {
            Collections.reverse(cards);
        }
        for (Card card : cards) {
            // Back to the stock face down, anywhere else face up.
            card.setFaceUp(action.getFrom() != POS_STOCK);
            target.add(card);
        }
        if (action.getTo() == POS_STOCK) {
            // Undoing a recycle takes back its count.
            recycleCount--;
        }
        score -= action.getPoints();
        moveCount--;
        undoCount++;
        // No king effect follows an undo.
        lastCard = null;
        return new MoveSnapshot(cards, action.getTo(), action.getFrom(), true);
    }

    public boolean hasMoveHistory() {
        return !history.isEmpty();
    }

    /**
     * Records moves already made on the board and adds their points to the score, which stays at
     * 0 or above; each record keeps the points it really added, for undo.
     */
    public void addMoves(List<MoveActionExt> moves) {
        for (MoveActionExt move : moves) {
            move.setGame(this);
            // The score never goes below 0: at 3, a move worth -15 adds only -3, and undo then
            // gives back exactly 3.
            int points = Math.max(0, score + move.getScore()) - score;
            score += points;
            // Only ACTION_MOVE counts as a move; turning a card up does not.
            if (move.getType() == MoveAction.ActionType.ACTION_MOVE) {
                moveCount++;
            }
            // The stored record keeps the points actually added, not the move's own score.
            history.add(new MoveActionExt(this, move.getType(), move.getFrom(), move.getTo(), move.getCardCount(),
                    move.getFromIndex(), move.getToIndex(), points, move.isWasFaceDown()));
        }
    }

    /**
     * The cards turned since the last call; the list is emptied.
     */
    public List<CardChange> takeCardChanges() {
        List<CardChange> taken = changes;
        changes = new ArrayList<>();
        return taken;
    }

    public void updateCard(Card card, boolean reverted) {
        // reverted is true when undo turned the card back down.
        changes.add(new CardChange(card, reverted));
    }

    /**
     * The king that last completed a foundation, for its effect; null once cleared.
     */
    public Card getLastCard() {
        return lastCard;
    }

    public void clearLastCard() {
        lastCard = null;
    }

    public boolean isWon() {
        for (ArrayList<Card> foundation : foundations) {
            // 13 in each of the four foundations: all 52 cards laid.
            if (foundation.size() != 13) {
                return false;
            }
        }
        return true;
    }

    /**
     * Won, or nothing left to uncover: stock and waste empty and every tableau card face up, so
     * the rest can go to the foundations by itself.
     */
    public boolean isWonOrEmpty() {
        if (isWon()) {
            return true;
        }
        if (!stock.isEmpty() || !waste.isEmpty()) {
            return false;
        }
        for (ArrayList<Card> pile : tableaus) {
            for (Card card : pile) {
                if (!card.isFaceUp()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * One second of play.
     */
    public void countSecond() {
        elapsedTime++;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public int getScore() {
        return score;
    }

    public int getMoveCount() {
        return moveCount;
    }

    public int getUndoCount() {
        return undoCount;
    }

    /**
     * Times the magic wand was used in this game.
     */
    public int getAutoMoveCount() {
        return autoMoveCount;
    }

    /**
     * Whether the game is finished (won), after which it takes no input and counts no time.
     */
    public boolean isAutoFlag() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isDrawThree() {
        return drawSetting == 3;
    }

    public void setDrawThree(boolean drawThree) {
        // Either way the setting leaves 0.
        drawSetting = drawThree ? 3 : 1;
    }

    public int getDrawSetting() {
        return drawSetting;
    }

    public int getDealMode() {
        return dealMode;
    }

    public int getMode() {
        return dealMode;
    }

    public void setDailyKey(String dailyKey) {
        this.dailyKey = dailyKey;
    }

    public String getChallengeKey() {
        return dailyKey;
    }

    public void setDaily(boolean daily) {
        // false leaves the mode as it is; dealNew is what ends a daily challenge.
        if (daily) {
            dealMode = 3;
        }
    }

    public boolean isDailyChallenge() {
        return dealMode == 3;
    }

    /**
     * A daily challenge goes back to its calendar once won.
     */
    public boolean isDailyMode() {
        return dealMode == 3;
    }

    public void save(Context context) {
        Parcel parcel = Parcel.obtain();
        try {
            // load reads these back in exactly this order; a change here needs the same change
            // there.
            parcel.writeIntArray(deal);
            parcel.writeTypedList(stock);
            parcel.writeTypedList(waste);
            for (ArrayList<Card> pile : tableaus) {
                parcel.writeTypedList(pile);
            }
            for (ArrayList<Card> pile : foundations) {
                parcel.writeTypedList(pile);
            }
            parcel.writeTypedList(history);
            // load reads indexes 0..9 back by position.
            parcel.writeIntArray(new int[]{dealMode, drawSetting, score, moveCount, undoCount, autoMoveCount,
                    elapsedTime, recycleCount, finished ? 1 : 0, running ? 1 : 0});
            parcel.writeString(dailyKey);
            // MODE_PRIVATE replaces the old file.
            try (FileOutputStream fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE)) {
                fos.write(parcel.marshall());
            }
        } catch (IOException ex) {
            // A failed write is only printed; the game goes on unsaved.
            ex.printStackTrace();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The game saved last, or null when there is none or it cannot be read.
     */
    public static Calvenex load(Context context) {
        Parcel parcel = Parcel.obtain();
        try {
            byte[] buf;
            try (FileInputStream is = context.openFileInput(FILE_NAME)) {
                // available() on a file stream gives the bytes left, so the whole file is read.
                buf = new byte[is.available()];
                new DataInputStream(is).readFully(buf);
            }
            parcel.unmarshall(buf, 0, buf.length);
            parcel.setDataPosition(0);
            Calvenex game = new Calvenex();
            game.deal = parcel.createIntArray();
            readCards(parcel, game.stock);
            readCards(parcel, game.waste);
            for (ArrayList<Card> pile : game.tableaus) {
                readCards(parcel, pile);
            }
            for (ArrayList<Card> pile : game.foundations) {
                readCards(parcel, pile);
            }
            for (MoveActionExt move : parcel.createTypedArrayList(MoveActionExt.CREATOR)) {
                move.setGame(game);
                game.history.add(move);
            }
            int[] values = parcel.createIntArray();
            game.dealMode = values[0];
            game.drawSetting = values[1];
            game.score = values[2];
            game.moveCount = values[3];
            game.undoCount = values[4];
            game.autoMoveCount = values[5];
            game.elapsedTime = values[6];
            game.recycleCount = values[7];
            game.finished = values[8] == 1;
            game.running = values[9] == 1;
            game.dailyKey = parcel.readString();
            return game;
        } catch (Exception ex) {
            // A missing file, short data or a parcel in another layout all give null.
            return null;
        } finally {
            parcel.recycle();
        }
    }

    private static void readCards(Parcel parcel, ArrayList<Card> pile) {
        for (Card saved : parcel.createTypedArrayList(Card.CREATOR)) {
            // Mapped to the shared instances, so contains and indexOf find them; the saved face is
            // applied again.
            Card card = getCard(saved.getRank(), saved.getSuit());
            card.setFaceUp(saved.isFaceUp());
            pile.add(card);
        }
    }

    private ArrayList<Card> pile(MoveAction.Position position, int index) {
        switch (position) {
            case POS_STOCK:
                return stock;
            case POS_WASTE:
                return waste;
            case POS_TABLEAU:
                return tableaus.get(index);
            case POS_FOUNDATION:
                return foundations.get(index);
            default:
                return null;
        }
    }

    /**
     * The waste, then the tableau piles.
     */
    private List<Position> sources() {
        List<Position> sources = new ArrayList<>();
        sources.add(new Position(POS_WASTE, 0));
        for (int i = 0; i < 7; i++) {
            sources.add(new Position(POS_TABLEAU, i));
        }
        return sources;
    }

    /**
     * Down in alternating colours onto a face-up card.
     */
    private static boolean fitsOn(Card card, Card below) {
        // Rank one lower and the other colour, e.g. a red 6 on a black 7.
        return below.isFaceUp() && !card.isSameColor(below) && below.getRank() == card.getRank() + 1;
    }

    private static boolean fitsTableau(Card card, List<Card> pile) {
        // An empty pile takes only a king.
        return pile.isEmpty() ? card.getRank() == 13 : fitsOn(card, pile.get(pile.size() - 1));
    }

    private static boolean fitsFoundation(Card card, List<Card> foundation) {
        return foundation.isEmpty() ? CardRules.isAce(card)
                : CardRules.isStackable(foundation.get(foundation.size() - 1), card);
    }

    /**
     * The lowest-numbered foundation that accepts card, or -1.
     */
    private int foundationFor(Card card) {
        for (int i = 0; i < 4; i++) {
            if (fitsFoundation(card, foundations.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A tableau pile the run fits on, one with cards first; -1 for none, or when only an empty
     * pile would take a king that already lies at the bottom of its pile.
     */
    private int tableauFor(List<Card> run, Position from) {
        Card head = run.get(0);
        int empty = -1;
        for (int i = 0; i < 7; i++) {
            ArrayList<Card> pile = tableaus.get(i);
            // The run's own pile is skipped.
            if ((from.position == POS_TABLEAU && from.index == i) || !fitsTableau(head, pile)) {
                continue;
            }
            // A pile with cards is taken at once; an empty one only when no other pile fits.
            if (!pile.isEmpty()) {
                return i;
            }
            if (empty < 0) {
                empty = i;
            }
        }
        // A king already at the bottom of its pile gains nothing from an empty pile, so that move
        // is refused.
        boolean bareKing = from.position == POS_TABLEAU && tableaus.get(from.index).indexOf(head) == 0;
        return bareKing ? -1 : empty;
    }

    private MoveActionExt hint(Position from, MoveAction.Position to, int count, int toIndex) {
        // Zero points and not face down; the same record serves hints and moves already made.
        return new MoveActionExt(this, MoveAction.ActionType.ACTION_MOVE, from.position, to, count, from.index,
                toIndex, 0, false);
    }

    /**
     * The move, and when it left a face-down card on top of its tableau pile, that card turned up.
     */
    private List<MoveActionExt> withReveal(Position from, MoveAction.Position to, int count, int toIndex) {
        List<MoveActionExt> moves = new ArrayList<>();
        moves.add(hint(from, to, count, toIndex));
        ArrayList<Card> pile = pile(from.position, from.index);
        // Only tableau piles are checked for a card to turn up.
        if (from.position == POS_TABLEAU && !pile.isEmpty() && !pile.get(pile.size() - 1).isFaceUp()) {
            Card top = pile.get(pile.size() - 1);
            top.setFaceUp(true);
            updateCard(top, false);
            moves.add(new MoveActionExt(this, MoveAction.ActionType.ACTION_FACE_UP, from.position, from.position, 1,
                    from.index, from.index, 0, false));
        }
        return moves;
    }

    private MoveSnapshot play(ArrayList<Card> cards, Position from, MoveAction.Position to, int toIndex) {
        if (to == POS_FOUNDATION) {
            // Reached only with a target from foundationFor or tableauFor, so the result is not
            // checked.
            moveToFoundation(cards.get(0), toIndex);
        } else {
            moveToTableau(cards, toIndex);
        }
        // Recorded after the move, so withReveal sees the pile's new top.
        addMoves(withReveal(from, to, cards.size(), toIndex));
        return new MoveSnapshot(cards, from.position, to, false);
    }
}
