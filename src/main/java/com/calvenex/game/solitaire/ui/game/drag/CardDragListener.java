/*
 * Handles touches on CardView. onTouch rejects touches while the game is over or input is locked,
 * on face-down cards outside the stock, and on waste cards other than the top one, then dispatches
 * to the down, move and up handlers. Down records the grip offset and resets the travel totals.
 * Move lays out the dragged card, or the movable run from it, under the finger. Up works out
 * whether the gesture was a drag and whether it ended inside the view, and passes both to the
 * activity's onCardClicked. The handlers share lastX/lastY, the travel totals and touchOffset, so
 * a down must come before moves and up.
 */
package com.calvenex.game.solitaire.ui.game.drag;

import android.view.MotionEvent;
import android.view.View;

import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.view.CardView;

import java.util.ArrayList;

/**
 * Implementation of drag-and-drop targeting CardView.
 */
public class CardDragListener implements View.OnTouchListener {

    /**
     * Distance from the view's left and top edges to the raw touch point at ACTION_DOWN, so the
     * card keeps its grip point while dragged.
     */
    private int[] touchOffset = new int[]{0, 0};

    private float lastX = 0, lastY = 0;
    /**
     * Summed absolute movement along each axis since the last down; on up it is compared with a
     * fifth of the view height to tell a drag from a tap.
     */
    private float travelX = 0, travelY = 0;

    private CalvenexActivity activity;

    public CardDragListener(CalvenexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view instanceof CardView) {
            if (activity.isGameOver() || activity.isInputLocked()) {
                return false;
            } else {
                Card card = ((CardView) view).getCard();
                if (card != null) {
                    // Face-up cards and any card in the stock can be touched; other face-down
                    // cards reject the touch. A null card skips this check.
                    if (card.isFaceUp() || activity.getGame().getStockCards().contains(card)) {
                        // draggable
                    } else {
                        return false;
                    }
                }

                ArrayList<Card> non_selectable = activity.getGame().getWasteCards();
                int sz = non_selectable.size();
                // Only the last waste card can be picked; e.g. with waste [A, B, C], touching B
                // returns false while C proceeds.
                if (!non_selectable.isEmpty() && non_selectable.contains(card) && !non_selectable.get(sz - 1).equals(card)) {
                    return false;
                }
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return onTouchDown(view, event);
                case MotionEvent.ACTION_MOVE:
                    return onTouchMove(view, event);
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    return onTouchUp(view, event);
                default:
                    // Other actions are consumed so the view keeps receiving the gesture.
                    return true;
            }
        }
        return false;
    }

    private boolean onTouchDown(View view, MotionEvent event) {
        activity.onUndoClicked();
        touchOffset[0] = (int) event.getRawX() - view.getLeft();
        touchOffset[1] = (int) (event.getRawY() - view.getTop());
        lastX = event.getRawX();
        lastY = event.getRawY();
        travelX = 0;
        travelY = 0;
        return true;
    }

    private boolean onTouchMove(final View view, MotionEvent event) {
        if (!activity.canInteract()) {
            return false;
        }

        // Raw coordinates are screen-relative, so they stay stable while layout moves the view
        // itself.
        float x = (int) event.getRawX();
        float y = (int) event.getRawY();
        float dx = x - lastX;
        float dy = y - lastY;
        lastX = x;
        lastY = y;
        travelX += Math.abs(dx);
        travelY += Math.abs(dy);
        CardView cardView = (CardView) view;
        Card card = cardView.getCard();
        if (card == null) {
            return true;
        }
        // A null pile means the game reports no movable run from this card; then only a waste card
        // is dragged, on its own.
        ArrayList<Card> pile = activity.getGame().getMovableCards(card);

        int y_val = (int) (y - touchOffset[1]);
        int x_val = (int) (x - touchOffset[0]);

        if (pile == null) {
            ArrayList<Card> fnd = activity.getGame().getWasteCards();
            if (fnd != null && fnd.size() > 0 && fnd.contains(((CardView) view).getCard())) {
                view.layout(x_val, y_val, x_val + view.getWidth(), y_val + view.getHeight());
                view.bringToFront();
                view.postInvalidate();
            }
        } else {
            // Each card of the run is placed faceUpStep below the previous one and brought to
            // front in order, so the last card ends up drawn on top.
            for (int i = 0; i < pile.size(); i++) {
                CardView next = activity.getCardView(pile.get(i));
                next.layout(x_val, y_val + (activity.getFaceUpStep() * i),
                        x_val + next.getWidth(), y_val + next.getHeight() + (activity.getFaceUpStep() * i));
                next.bringToFront();
                next.postInvalidate();
            }
        }
        return true;
    }

    private boolean onTouchUp(View view, MotionEvent event) {
        float x = (int) event.getRawX();
        float y = (int) event.getRawY();
        float dx = x - lastX;
        float dy = y - lastY;
        lastX = x;
        lastY = y;
        travelX += Math.abs(dx);
        travelY += Math.abs(dy);
        // The threshold is 20% of the view height on either axis; e.g. a 74 px tall card counts as
        // moved once either axis has travelled more than 14 px.
        boolean wasMove = (travelX > (int) (view.getHeight() * 0.2f) || travelY > (int) (view.getHeight() * 0.2f));
        int ex = (int) event.getX();
        int ey = (int) event.getY();
        // event.getX and getY are relative to the view, so this checks that the finger was
        // released within the view's bounds.
        boolean visible = ex >= 0 && ex <= view.getWidth() && ey >= 0 && ey <= view.getHeight();
        return activity.onCardClicked((CardView) view, wasMove, visible);
    }

}
