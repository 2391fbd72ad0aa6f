/*
 * Declares what presenter-side code asks of the game screen: finding card views and their bounds,
 * and moving, flipping, highlighting and shaking cards. It also covers updating the score, moves,
 * time and mode displays, and opening dialogs, the store and ads. The interface holds no state of
 * its own; GameTimerHelper reaches the screen only through GamePresenter, while VictoryAdHelper
 * calls this interface directly for interstitials.
 */
package com.calvenex.game.solitaire.ui.game.presenter;

import android.graphics.Rect;

import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.MoveSnapshot;
import com.calvenex.game.solitaire.game.UserSettings;
import com.calvenex.game.solitaire.image.CardImages;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.ui.victory.VictoryViewModel;
import com.calvenex.game.solitaire.view.CardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

 public interface GameView {
    void setMovesVisible(boolean visible);

    boolean canDropOn(CardView view);

    boolean isLandscape();

    CardView findCardView(int index);

    void showMagicStoreForAutoFinish();

    void playFlowerBurst(Card card);

    CardView getCardView(int cardIndex);

    void setUndoEnabled(boolean b);

    Map<Card, CardView> getCardViewMap();

    void setTableau(ArrayList<ArrayList<Card>> tableau);

    void showTime(int time);

    void setHintEnabled(boolean enabled);

    void showGameMode(int mode);

    void updateGame(Calvenex game);

    void showMoves(int moves);

    void showBeginnerGuidance();

    void applyGameState(Calvenex gameState, boolean skipAnimation);

    void showNewGameDialog();

    /**
     * The duration here is a plain int, while animateMove below takes an AnimationDuration
     * constant.
     */
    void animateCards(List<Card> cards, MoveAction.Position fromPos, int fromIndex, int toIndex, int duration);

    void showVictory(VictoryViewModel.ViewObject viewObject);

    void highlightCards(List<Card> cards);

    void setAutoCompleteVisible(boolean visible);

    void clearHint();

    void showDailyChallengeDialog(boolean daily, boolean forceNew);

    void setTimeVisible(boolean visible);

    void playSound(int sound);

    void setModeVisible(boolean visible);

    void showRatingDialog(int type);

    void setArtStyle(int style);

    void startAnimation();

    void showMagicStore();

    void setCardImages(CardImages.BackImage value);

    void resetCards();

    void showScore(int score);

    void setHintVisible(boolean b);

    void showSettings(UserSettings settings);

    boolean isAnimating();

    void resetTimer();

    void showSettlementDialog();

    void shakeCards(List<Card> cards);

    /**
     * Takes the duration as an AnimationDuration constant rather than a number, along with the
     * last adjusted position and its start and end indexes.
     */
    void animateMove(Calvenex game, MoveSnapshot mSnapshot, AnimationDuration animationDuration, MoveAction.Position lastAdjustedPosition, int lastAdjustedStart, int lastAdjustedEnd);

    void setScreenOrientation(int orientation);

    Rect getStackBounds(CardView cardView, List<Card> stack);

    Rect getCardBounds(CardView cardView);

    /**
     * VictoryAdHelper reads true as an interstitial having been shown and then waits for its
     * onAdClosed before redrawing or showing the finished game.
     */
    boolean showInterstitial();

    void setCardBack(String name);

    void showHintView();

    void flipCards(List<Card> toCards);

    void showMessage(String remove_blocker_message);

    void setCardsVisible(boolean visible);

    void showThemes(UserSettings settings);

    void destroyBanner();

    void highlightStock();

    void showRecycleHint();

    void showNoHintDialog();

    void refreshCards();

    void showGame(Calvenex game);

    void showGameDelayed(Calvenex game, int delayMillis);
}
