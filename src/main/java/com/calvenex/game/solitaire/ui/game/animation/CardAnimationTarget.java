/*
 * Adapts a CardView to the animation library's AnimationItem. It passes through the card's view,
 * image and visibility, and works out a numeric index from its suit and rank.
 */
package com.calvenex.game.solitaire.ui.game.animation;

import android.graphics.Bitmap;
import android.view.View;

import com.dev.svganimation.item.AnimationItem;
import com.calvenex.game.solitaire.view.CardView;

public class CardAnimationTarget implements AnimationItem {

  private final CardView cardView;

  public CardAnimationTarget(CardView cardView) {
    this.cardView = cardView;
  }

  // Maps the card to 1..52, thirteen cards per suit.
  @Override
  public int getIndex() {
    int suit = cardView.getCard().getSuit();
    int point = cardView.getCard().getRank();
    // Any suit other than 1, 2 or 3 returns the rank unchanged; for example, suit 2 with rank 5
    // gives 31.
    if (suit == 1) {
      return point + 13;
    }
    if (suit == 2) {
      return point + 26;
    }
    if (suit == 3) {
      return point + 39;
    }
    return point;
  }

  @Override
  public View getView() {
    return cardView;
  }

  @Override
  public void setVisibility(int visibility) {
    cardView.setVisibility(visibility);
  }

  @Override
  public Bitmap getBitmap() {
    return cardView.getCardImage();
  }
}
