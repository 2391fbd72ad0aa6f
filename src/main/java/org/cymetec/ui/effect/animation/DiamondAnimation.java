/*
 * Runs the views once round a closed four-point path about the container centre in 2100 ms,
 * stretched along the longer side. It then eases them back to their layout positions in 500 ms, in
 * one AnimatorSet with the caller's listener.
 */
package org.cymetec.ui.effect.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cymetec.ui.effect.AnimatorSetGroup;

/**
 * 菱形
 */
public class DiamondAnimation extends BasePathAnimation {
    @Override
    public <T extends View> AnimatorSetGroup createAnimation(List<List<T>> viewGroups, float viewSize, float padding, float width, float height, Animator.AnimatorListener adapter) {
        Path path = new Path();
        // The half-extent is r/2 across the shorter side and 2r/3 along the longer one; 1080x1920
        // with viewSize 120 gives r 780, rx 390 and ry 520.
        float r = Math.min(height, width) - viewSize * 2.5f;
        float r1 = r / 2;
        float r2 = r * 2 / 3;
        boolean isVertical = height > width;
        float rx = isVertical ? r1 : r2;
        float ry = isVertical ? r2 : r1;
        // Points are view top-left corners, so they shift left by half a view and up by hv.
        float baseR = viewSize / 2;
        float hv = padding / 2;
        PointF centerPoint = new PointF(width / 2, height / 2);

        PointF leftPoint = new PointF(centerPoint.x - rx - baseR, centerPoint.y - hv);
        // Mirrors leftPoint and topPoint about the centre, so that x plus half a view, or y plus
        // hv, is symmetric.
        PointF rightPoint = new PointF(width - leftPoint.x - viewSize, leftPoint.y);
        PointF topPoint = new PointF(centerPoint.x - baseR, centerPoint.y - ry - hv);
        PointF bottomPoint = new PointF(topPoint.x, height - topPoint.y - padding);

        path.moveTo(leftPoint.x, leftPoint.y);
        path.lineTo(topPoint.x, topPoint.y);
        path.lineTo(rightPoint.x, rightPoint.y);
        path.lineTo(bottomPoint.x, bottomPoint.y);
        // forceClosed adds the edge from bottom back to left to the measured length.
        PathMeasure pathMeasure = new PathMeasure(path, true);
        ValueAnimator pathAnimator = createLoopAnimator(viewGroups, pathMeasure);
        pathAnimator.setDuration(2100);

        ValueAnimator pathAnimator2 = createPathAnimator(viewGroups, pathMeasure, 500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(pathAnimator, pathAnimator2);
        animatorSet.addListener(adapter);

        List<AnimatorSet> animatorSets = new ArrayList<>();
        animatorSets.add(animatorSet);
        return new AnimatorSetGroup(animatorSets);
    }
}
