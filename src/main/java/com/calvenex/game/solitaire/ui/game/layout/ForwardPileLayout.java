/*
 * Forward pile placement: waste cards step rightward from the metrics' waste position, and the top
 * point is mirrored to the opposite side of the width.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

public class ForwardPileLayout extends PileLayout {

    public ForwardPileLayout(LayoutMetrics metrics) {
        super(metrics);
    }

    @Override
    protected int getDirection() {
        return 1;
    }

    @Override
    public PointF mirrorPoint(PointF point) {
        float x;
        // Right-half points stay and left-half points are reflected across the width; e.g. width
        // 1000, card 100: x 200 maps to 700, while x 600 stays.
        if (point.x > metrics.getAvailableWidth() / 2) {
            x = point.x;
        } else {
            x = metrics.getAvailableWidth() -
                    point.x - metrics.getCardWidth();
        }
        return new PointF(x, point.y);
    }

    @Override
    public PointF getBasePosition() {
        return metrics.getWastePosition();
    }

    @Override
    public Point getTopPosition() {
        Point top = metrics.getTopPoint();
        return new Point((int) (metrics.getAvailableWidth() - top.x - metrics.getCardWidth()), top.y);
    }

}
