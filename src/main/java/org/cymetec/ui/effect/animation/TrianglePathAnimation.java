/*
 * Moves every card view around a closed outline, two peaks above and one point below, for 3000 ms,
 * spacing cards 1/52 of the path apart. The same PathMeasure then goes to the base class's path
 * animator built with 500, with the caller's listener on the combined set. On each frame the
 * update listener repositions every card from the animated fraction, reading the pathMeasure
 * field.
 */
package org.cymetec.ui.effect.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.view.View;

import org.cymetec.ui.effect.AnimatorSetGroup;

import java.util.ArrayList;
import java.util.List;

public class TrianglePathAnimation extends BasePathAnimation {
    private PathMeasure pathMeasure;

    @Override
    public <T extends View> AnimatorSetGroup createAnimation(final List<List<T>> lists,
                                                             float w, float h, float areaWidth, float areaHeight, Animator.AnimatorListener l) {
        ValueAnimator pathAnim = ValueAnimator.ofFloat(0F, 1F, 0F, 1F);
        Path path = new Path();

        // Example for a 1080 by 1920 area and 100 by 150 cards: length 1080, side 930, radius 465,
        // and dist = 232.5 + tan 60 * 465, about 1037.9; the centre below sits half a card width
        // lower, at (540, 1010).
        float length = Math.min(areaHeight, areaWidth);
        float side = length - w * 1.5F;
        float radius = side / 2;
        float dist = radius / 2 + (float) Math.tan(Math.toRadians(60)) * radius;

        PointF center = new PointF(areaWidth / 2, areaHeight / 2 + w * 0.5F);

        // placements for 6 columns
        PointF columnTop1 = new PointF(center.x - radius / 2 - w / 2, center.y - dist / 2 - h / 2);
        // Points are card top-left corners. In the example, columnTop1 is about (257.5, 416.1),
        // and columnLeft and columnMiddle share a y radius/2 lower, about 648.6, at x 25 and 490.
        // The right-hand points mirror the left ones.
        PointF columnTop2 = new PointF(areaWidth - columnTop1.x - w, columnTop1.y);
        PointF columnLeft = new PointF(center.x - radius - w / 2, columnTop1.y + radius / 2);
        PointF columnRight = new PointF(areaWidth - columnLeft.x - w, columnLeft.y);
        PointF columnMiddle = new PointF(center.x - w / 2, columnLeft.y);
        // columnBottom mirrors columnTop1's y across the shifted centre, less three card widths,
        // giving about 1304 in the example.
        PointF columnBottom = new PointF(center.x - w / 2, center.y * 2 - columnTop1.y - w * 3);
        PointF[] columns = new PointF[]{
                columnTop1,
                columnTop2,
                columnLeft,
                columnRight,
                columnMiddle,
                columnBottom,
        };

        // closed path through the column points
        path.moveTo(columns[2].x, columns[2].y);
        // The order left, top1, middle, top2, right, bottom and back to left forms two peaks
        // joined at the middle point, then a V down to the bottom point.
        path.lineTo(columns[0].x, columns[0].y);
        path.lineTo(columns[4].x, columns[4].y);
        path.lineTo(columns[1].x, columns[1].y);
        path.lineTo(columns[3].x, columns[3].y);
        path.lineTo(columns[5].x, columns[5].y);
        path.close();

        pathMeasure = new PathMeasure(path, true);

        pathAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float[] pos = new float[2];
            // Splits the path into equal parts for 52 cards

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnim) {
                float animProgress = valueAnim.getAnimatedFraction();

                for (int row = 0; row < lists.size(); row++) {
                    List<T> cardRow = lists.get(row);

                    for (int cardIndex = 0; cardIndex < cardRow.size(); cardIndex++) {
                        // The offset is the card's rank among 52 at 13 per list, wrapped once. For
                        // example, progress 0.9 with card 3 of list 1 gives 0.9 + 17/52, about
                        // 1.227, which wraps to about 0.227.
                        float pathFraction = animProgress + (cardIndex + 1 + row * 13) / 52F;
                        if (pathFraction > 1) {
                            pathFraction -= 1;
                        }
                        pathMeasure.getPosTan(pathMeasure.getLength() * pathFraction, pos, null);
                        View card = cardRow.get(cardIndex);
                        // Raising cards in list order on every frame keeps later lists on top.
                        card.bringToFront();
                        card.setTranslationX(pos[0] - card.getLeft());
                        card.setTranslationY(pos[1] - card.getTop());
                    }
                }
            }
        });

        pathAnim.setDuration(3000);

        AnimatorSet gatherSet = new AnimatorSet();
        gatherSet.playSequentially(pathAnim, createPathAnimator(lists, pathMeasure, 500));
        gatherSet.addListener(l);

        List<AnimatorSet> result = new ArrayList<>();
        result.add(gatherSet);

        return new AnimatorSetGroup(result);
    }

}
