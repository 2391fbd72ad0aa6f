/*
 * Mirror of the forward layout: the base is the waste position reflected across the width, so
 * cards step leftward from the right side, while the top point is used as is.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

public class ReversedPileLayout extends PileLayout {

    public ReversedPileLayout(LayoutMetrics metrics) {
        super(metrics);
    }

    @Override
    protected int getDirection() {
        return -1;
    }

    @Override
    public PointF mirrorPoint(PointF point) {
        float x;
        // Right-half points are reflected to the left and left-half points stay; e.g. width 1000,
        // card 100: x 800 maps to 100.
        if (point.x > metrics.getAvailableWidth() / 2) {
            x = metrics.getAvailableWidth() -
                    point.x - metrics.getCardWidth();
        } else {
            x = point.x;
        }
        return new PointF(x, point.y);
    }

    @Override
    public PointF getBasePosition() {
        PointF base = metrics.getWastePosition();
        // Reflects the waste x so the card's right edge sits as far from the right side as the
        // waste's left edge sits from the left.
        return new PointF(metrics.getAvailableWidth() - base.x - metrics.getCardWidth(), base.y);
    }

    @Override
    public Point getTopPosition() {
        return metrics.getTopPoint();
    }

}
