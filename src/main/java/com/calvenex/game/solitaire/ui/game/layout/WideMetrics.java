/*
 * Computes a landscape layout with cards at 90% of the narrow size. The waste, discard and top
 * points share a left column at startX, and the seven stacks run across the top from stackX. The
 * margins depend on whether the width fits nine card widths.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.util.DensityUtil;

public class WideMetrics extends LayoutMetrics
{

    public WideMetrics(float width, float height, float topY) {
        super(width, height, topY);
    }

    @Override
    public float getExtraGap() {
        return 0;
    }

    @Override
    public void computeLayout() {
        cardWidth = (DensityUtil.dpToPx(App.getAppContext(), 48f) * 0.9f);
        cardHeight = (float) (cardWidth * 1.5416666269302368);
        float marginX, stackX, marginY = topY;

        // Narrow widths use fractions of the width. Otherwise the space beyond nine cards is split
        // nine ways, capped at 12 px, and the stacks are centred; e.g. width 2000, card 100:
        // margin min(1100/9, 12) = 12, stackX (2000 - 72 - 700) / 2 = 614.
        if (availableWidth <= cardWidth * 9) {
            marginX = (availableWidth / 90);
            stackX = cardWidth + (availableWidth / 60);
        } else {
            marginX = Math.min((availableWidth - cardWidth * 9) / 9, 12);
            stackX = (availableWidth - marginX * 6 - cardWidth * 7) / 2;
        }

        float spreadWidth = cardWidth + marginX;
        startX = DensityUtil.dpToPx(App.getAppContext(), 53f);
        stackOrigin = new PointF(stackX, marginY);
        wastePosition = new PointF(startX, marginY);
        // The top point sits at the available height divided by 2.25.
        topPoint = new Point((int) startX, (int) (availableHeight / 2.25f));
        discardPosition = new PointF(startX, marginY);
        // Zero x with a non-zero y makes PileLayout stack waste cards vertically.
        stepOffset = new PointF(0, DensityUtil.dpToPx(App.getAppContext(), 3f));
        maxSpread = (int) Math.max((availableWidth * 4f / 10f), availableWidth - spreadWidth * 2);
        // The stacks stand one margin apart; on a wide screen that centres them between the side
        // margins stackX.
        pileGap = marginX;
        faceUpStep = cardHeight / 3;
        faceDownStep = (float) (faceUpStep / 2.5);
        // Fan points step downward by the face-up step, not sideways.
        fanOffset = new PointF(0, faceUpStep);
    }


}
