/*
 * Holds the screen geometry that PileLayout reads. The available size and top offset come from the
 * constructor, and a subclass's computeLayout fills in card size, gaps, steps and anchor points.
 * createMetrics builds WideMetrics for layout 2 and NarrowMetrics for any other value. The other
 * getters return zero or null until computeLayout has run.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

public abstract class LayoutMetrics
{

    /**
     * Left margin of the board; PileLayout subtracts it when sizing the slot fans.
     */
    protected float startX;
    protected PointF stackOrigin;
    protected PointF wastePosition;
    protected Point topPoint;
    protected PointF discardPosition;
    /**
     * Advance between successive waste cards; PileLayout adds the card size only to a non-zero
     * component.
     */
    protected PointF stepOffset;
    /**
     * Spacing between the three slot points when they are spread out.
     */
    protected PointF fanOffset;

    protected float cardHeight;
    protected float cardWidth;
    protected float faceUpStep;
    protected float pileGap;
    protected float faceDownStep;
    protected float availableWidth;
    protected float maxSpread;
    protected float availableHeight;
    /**
     * Vertical offset where the board starts; subclasses anchor their top row at it.
     */
    protected float topY;

    public static LayoutMetrics createMetrics(float width, float height, float topY, int layout) {
        return layout == 2 ?
                new WideMetrics(width, height, topY) : new NarrowMetrics(width, height, topY);
    }

    public LayoutMetrics(float width, float height, float topY) {
        this.availableWidth = width;
        this.availableHeight = height;
        this.topY = topY;
    }

    public abstract void computeLayout();

    public abstract float getExtraGap();

    public float getAvailableWidth() {
        return availableWidth;
    }

    public float getAvailableHeight() {
        return availableHeight;
    }

    public float getStartX() {
        return startX;
    }

    public PointF getStackOrigin() {
        return stackOrigin;
    }

    PointF getWastePosition() {
        return wastePosition;
    }

    Point getTopPoint() {
        return topPoint;
    }

    PointF getDiscardPosition() {
        return discardPosition;
    }

    public PointF getStepOffset() {
        return stepOffset;
    }

    public PointF getFanOffset() {
        return fanOffset;
    }

    public float getCardHeight() {
        return cardHeight;
    }

    public float getCardWidth() {
        return cardWidth;
    }

    public float getFaceUpStep() {
        return faceUpStep;
    }

    public float getPileGap() {
        return pileGap;
    }

    public float getFaceDownStep() {
        return faceDownStep;
    }

}
