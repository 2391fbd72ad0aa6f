/*
 * Computes a portrait layout: a fixed dp card width, seven stacks in one centred row below the top
 * row, and the waste, top and discard points along the top row.
 */
package com.calvenex.game.solitaire.ui.game.layout;

import android.graphics.Point;
import android.graphics.PointF;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.util.DensityUtil;

public class NarrowMetrics extends LayoutMetrics
{

    public NarrowMetrics(float width, float height, float topY) {
        super(width, height, topY);
    }

    @Override
    public float getExtraGap() {
        return cardHeight / 5;
    }

    @Override
    public void computeLayout() {
        pileGap = DensityUtil.dpToPx(App.getAppContext(), 3f);
        cardWidth = DensityUtil.dpToPx(App.getAppContext(), 48f);
        cardHeight = (float) (cardWidth * 1.5416666269302368);
        // Centres seven cards and six gaps; e.g. width 1080 px, card 144 px, gap 9 px gives (1080
        // - 1008 - 54) / 2 = 9.
        startX = (availableWidth - cardWidth * 7 - pileGap * 6) / 2;
        maxSpread = -1;

        faceUpStep = cardHeight * 0.343f;
        faceDownStep = (float) (faceUpStep / 2.5);
        // Stacks begin one card height plus a fifth of it below the top row.
        stackOrigin = new PointF(startX, (cardHeight + getExtraGap()) + topY);
        wastePosition = new PointF(startX, topY);
        topPoint = new Point((int) startX, (int) topY);
        stepOffset = new PointF(pileGap, 0);
        // Discard sits four card widths and three gaps right of the waste.
        discardPosition = new PointF(wastePosition.x + (cardWidth * 4) + (3 * stepOffset.x), topY);
        fanOffset = new PointF(cardWidth / 3.2f, 0);
    }

}
