/*
 * Moves every card view around a closed five-pointed star for 3500 ms, each card 1/52 of the path
 * ahead of the one before. The same PathMeasure then goes to the base class's path animator built
 * with 500, with the caller's listener on the combined set. On each frame the update listener
 * repositions every card from the animated fraction, using the pathMeasure field and the shared
 * position array.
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

public class PentagonPathAnimation extends BasePathAnimation {
    private float[] position = new float[2];
    /**
     * Each createAnimation call reassigns this field, and the update listener reads it on every
     * frame, so the listener follows the latest path built on this instance.
     */
    private PathMeasure pathMeasure;

    @Override
    public <T extends View> AnimatorSetGroup createAnimation(List<List<T>> lists, float w, float h, float areaWidth, float areaHeight, Animator.AnimatorListener l) {
        ValueAnimator pathAnim = ValueAnimator.ofFloat(0, 1f, 0, 1f);
        Path path = new Path();

        float length = Math.min(areaHeight, areaWidth) - 2 * w;
        double goldenRatio = (1 + Math.sqrt(5)) / 2;

        // imaginary pentagon with center in its gravity center
        PointF center = new PointF(areaWidth / 2, areaHeight / 2);
        float dist = (float) Math.cos(Math.toRadians(36 / 4)) * length / 2;
        // Points are card top-left corners, hence - w/2 and - h/2. columnTop1 lies below the
        // centre on the left and columnTop2 mirrors it; columnLess1 is the top point, columnMore1
        // the upper-left one, and columnLess2 its mirror.
        PointF columnTop1 = new PointF(center.x - (float) Math.sin(Math.toRadians(36)) * length / 2 - w / 2, center.y + dist - h / 2);
        PointF columnTop2 = new PointF(areaWidth - columnTop1.x - w, columnTop1.y);

        PointF columnLess1 = new PointF(center.x - w / 2, center.y - dist - h / 2);
        PointF columnMore1 = new PointF(center.x - length / 2 - w / 2, center.y - (float) (length / goldenRatio *
                Math.sin(Math.toRadians(36)) / 2) - h / 2);

        PointF columnLess2 = new PointF(areaWidth - columnMore1.x - w, columnMore1.y);

        // placements for 5 columns
        PointF[] columns = new PointF[]{
                columnTop1, columnLess2, columnMore1, columnTop2, columnLess1
        };

        // closed path through the column points
        path.moveTo(columns[0].x, columns[0].y);
        // Visiting lower-left, right, left, lower-right and top skips every other vertex, so the
        // closed path draws a star.
        path.lineTo(columns[1].x, columns[1].y);
        path.lineTo(columns[2].x, columns[2].y);
        path.lineTo(columns[3].x, columns[3].y);
        path.lineTo(columns[4].x, columns[4].y);
        path.close();

        pathMeasure = new PathMeasure(path, true);

        pathAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Splits the path into equal parts for 52 cards

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnim) {
                float animProgress = valueAnim.getAnimatedFraction();

                for (int cardRowIndex = 0; cardRowIndex < lists.size(); cardRowIndex++) {
                    List<T> pack = lists.get(cardRowIndex);

                    for (int cardIndex = 0; cardIndex < pack.size(); cardIndex++) {
                        // The offset is the card's rank among 52 at 13 per list. At progress 0.5,
                        // card 12 of list 3 has offset 52/52, giving 1.5, which wraps to 0.5.
                        float pathFraction = animProgress + (cardIndex + 1 + cardRowIndex * 13) / 52F;
                        if (pathFraction > 1) {
                            pathFraction -= 1;
                        }
                        pathMeasure.getPosTan(pathMeasure.getLength() * pathFraction, position, null);
                        View card = pack.get(cardIndex);
                        // Raising cards in list order on every frame keeps later lists above
                        // earlier ones.
                        card.bringToFront();
                        card.setTranslationX(position[0] - card.getLeft());
                        card.setTranslationY(position[1] - card.getTop());
                    }
                }
            }
        });

        pathAnim.setDuration(3500);

        ValueAnimator animTo = createPathAnimator(lists, pathMeasure, 500);
        AnimatorSet gatherSet = new AnimatorSet();
        gatherSet.playSequentially(pathAnim, animTo);
        gatherSet.addListener(l);

        List<AnimatorSet> animatorSets = new ArrayList<>();
        animatorSets.add(gatherSet);

        return new AnimatorSetGroup(animatorSets);
    }
}
