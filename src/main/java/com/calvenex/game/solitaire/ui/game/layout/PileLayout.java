/*
 * Turns LayoutMetrics into positions for waste cards, the three slot points, tableau stacks and
 * per-card steps; subclasses fix the direction (+1 or -1), the base position and the mirroring.
 * getSlotPoints returns spread points when width exceeds height, compressed points for the forward
 * layout otherwise, and overlap points for the reversed one. All three start from getStartPosition
 * passed through mirrorPoint and step horizontally by the direction. The metrics must have run
 * computeLayout first, since the getters return fields it fills.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

public abstract class PileLayout {

    protected LayoutMetrics metrics;

    public static PileLayout createLayout(LayoutMetrics metrics, boolean reversed) {
        return reversed ? new ReversedPileLayout(metrics) : new ForwardPileLayout(metrics);
    }

    public PileLayout(LayoutMetrics metrics) {
        this.metrics = metrics;
    }

    protected abstract int getDirection();

    public abstract PointF mirrorPoint(PointF point);

    public abstract PointF getBasePosition();

    public abstract Point getTopPosition();

    public void setMetrics(LayoutMetrics metrics) {
        this.metrics = metrics;
    }

    /**
     * Strict inequalities: an x exactly on the base's left or right edge counts as outside.
     */
    public boolean containsX(float x) {
        PointF base = getBasePosition();
        if (base != null) {
            float end = base.x + metrics.getCardWidth();
            return base.x < x && x < end;
        }
        return false;
    }

    public Point getCardPosition(int cardIndex) {
        PointF base = getBasePosition();
        PointF stepOffset = metrics.getStepOffset();
        // A non-zero step advances by step plus card size and a zero step stays put; e.g.
        // WideMetrics steps down by cardHeight plus 3dp with x fixed, while NarrowMetrics steps x
        // by cardWidth plus pileGap times the direction.
        return new Point((int) (base.x + getDirection() * cardIndex * addIfSet(stepOffset.x, metrics.getCardWidth())),
                (int) (base.y + cardIndex * addIfSet(stepOffset.y, metrics.getCardHeight())));
    }

    public Point[] getSlotPoints() {
        if (metrics.getAvailableWidth() > metrics.getAvailableHeight()) {
            return getSpreadPoints();
        } else if (this instanceof ForwardPileLayout) {
            return getCompressedPoints();
        } else {
            return getOverlapPoints();
        }
    }

    private Point[] getSpreadPoints() {
        Point[] result = new Point[3];
        PointF start = mirrorPoint(getStartPosition());
        PointF offset = metrics.getFanOffset();
        for (int i = 0; i < result.length; i++) {
            result[i] = new Point((int) (start.x + getDirection() * i * offset.x),
                    (int) (start.y + i * offset.y));
        }

        // For the reversed direction on narrow metrics the points run leftward, so the array is
        // flipped to put the leftmost point at index 0.
        if (getDirection() == -1 && metrics instanceof NarrowMetrics) {
            // reverse 3-point array
            for (int p = 0; p < result.length / 2; p++) {
                int e = result.length - 1 - p;
                Point tmp = result[p];
                result[p] = result[e];
                result[e] = tmp;
            }
        }
        return result;
    }

    private Point[] getCompressedPoints() {
        Point[] result = new Point[3];
        PointF start = mirrorPoint(getStartPosition());
        // Room right of the start point after two card widths, the left margin and one gap, split
        // into two offsets so the third point lands availableSpace further on.
        float availableSpace = metrics.getAvailableWidth() - start.x - metrics.getCardWidth() * 2
                - metrics.getStartX() - metrics.getPileGap();
        PointF offset = new PointF(availableSpace / 2, 0);
        for (int i = 0; i < result.length; i++) {
            result[i] = new Point((int) (start.x + getDirection() * i * offset.x),
                    (int) (start.y + i * offset.y));
        }

        if (getDirection() == -1 && metrics instanceof NarrowMetrics) {
            // reverse 3-point array
            for (int p = 0; p < result.length / 2; p++) {
                int e = result.length - 1 - p;
                Point tmp = result[p];
                result[p] = result[e];
                result[e] = tmp;
            }
        }

        return result;
    }

    private Point[] getOverlapPoints() {
        Point[] result = new Point[3];
        PointF start = mirrorPoint(getStartPosition());
        // Room left of the start point beyond one card width, the left margin and a gap, halved
        // for the two steps.
        float availableSpace = start.x - (metrics.getCardWidth()) - metrics.getStartX() - metrics.getPileGap();
        PointF offset = new PointF(availableSpace / 2, 0);
        for (int i = 0; i < result.length; i++) {
            result[i] = new Point((int) (start.x + getDirection() * i * offset.x),
                    (int) (start.y + i * offset.y));
        }

        if (getDirection() == -1 && metrics instanceof NarrowMetrics) {
            // reverse 3-point array
            for (int p = 0; p < result.length / 2; p++) {
                int e = result.length - 1 - p;
                Point tmp = result[p];
                result[p] = result[e];
                result[e] = tmp;
            }
        }

        return result;
    }

    private PointF getStartPosition() {
        float cardWidth = metrics.getCardWidth();
        PointF discard = metrics.getDiscardPosition();
        // Wide layouts use the discard position unchanged.
        if (metrics instanceof WideMetrics) {
            return discard;
        }

        // Space left over after the discard card, the left margin and the fan's own width (one
        // card plus two fan offsets); half of it shifts the start right of the discard x.
        float leftSpace = metrics.getAvailableWidth() - discard.x - cardWidth
                - metrics.getStartX() - (cardWidth + metrics.getFanOffset().x * 2);
        float widthDiff = leftSpace / 2;
        float startX = discard.x + widthDiff;

        return new PointF(startX, discard.y);
    }

    public Point getStackPosition(int stackIndex) {
        float boardGapX = metrics.getPileGap();
        PointF stackOrigin = metrics.getStackOrigin();
        // Stacks stand one card width plus pileGap apart; e.g. index 2 is at origin x + 2 ×
        // (cardWidth + pileGap).
        return new Point((int) (stackOrigin.x + (metrics.getCardWidth() + boardGapX) * stackIndex),
                (int) stackOrigin.y);
    }

    public float getStep(boolean faceUp) {
        // Vertical spacing for the next card in a tableau stack, chosen by whether the card is
        // face up.
        return faceUp ? metrics.getFaceUpStep() : metrics.getFaceDownStep();
    }

    // Adds the card size to a non-zero step only
    private float addIfSet(float actual, float toAdd) {
        return actual == 0 ? actual : actual + toAdd;
    }
}
