/*
 * Runs the views once along an open path centred half a view below the container middle for 3000
 * ms. It then eases them back to their layout positions in 500 ms, in one AnimatorSet carrying the
 * caller's listener.
 */
package org.cymetec.ui.effect.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cymetec.ui.effect.AnimatorSetGroup;

/**
 * 三瓣叶形路径，底部连一条线
 */
public class HeartAnimation extends BasePathAnimation {
    @Override
    public <T extends View> AnimatorSetGroup createAnimation(List<List<T>> viewGroups, float viewSize, float padding, float width, float height, Animator.AnimatorListener adapter) {
        Path path = new Path();
        // r ends as half of (shorter side - 2.5 views) and r2 as a quarter of it. Every oval is r
        // by r, so each arc is a circle of radius r2. For example, 1080 wide with viewSize 120
        // gives r 390 and r2 195.
        float r = Math.min(height, width) - viewSize * 2.5f;
        float r2 = r / 2f / 2;
        r = r / 2;
        float baseR = viewSize / 2;
        float hv = padding / 2;
        PointF centerPoint = new PointF(width / 2, height / 2 + viewSize * 0.5f);
        PointF bottomPoint = new PointF(centerPoint.x - baseR, centerPoint.y + r - hv);
        //左侧弧
        RectF oval1 = new RectF(centerPoint.x - r - baseR, centerPoint.y - r2 - hv, centerPoint.x - baseR, centerPoint.y + r2 - hv);
        //上方弧
        double sina = Math.sqrt(3) / 2;
        // sina is sin 60°; raising the top oval by r2 + r·sin60 (about 532.7 in the example)
        // places it above the side ovals.
        float top = (float) (r2 + sina * r);
        RectF oval2 = new RectF(centerPoint.x - r2 - baseR, centerPoint.y - top - hv, centerPoint.x + r2 - baseR, centerPoint.y - top - hv + r);
        //右侧弧
        RectF oval3 = new RectF(oval1.right, oval1.top, oval1.right + r, oval1.bottom);
        // The first arcTo on an empty path moves to the arc's start, and each later one draws a
        // line to its start. Angles run clockwise in degrees, so 0, 120 and -120 start on the
        // right, lower left and upper left of their ovals.
        path.arcTo(oval1, 0, 300);
        path.arcTo(oval2, 120, 300);
        path.arcTo(oval3, -120, 300);
        path.lineTo(bottomPoint.x, bottomPoint.y);

        // Because the path is open, a view in the loop animator that wraps past the end jumps from
        // bottomPoint to the start of the left arc.
        PathMeasure pathMeasure = new PathMeasure(path, false);
        ValueAnimator pathAnimator = createLoopAnimator(viewGroups, pathMeasure);
        pathAnimator.setDuration(3000);

        ValueAnimator pathAnimator2 = createPathAnimator(viewGroups, pathMeasure, 500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(pathAnimator, pathAnimator2);
        animatorSet.addListener(adapter);

        List<AnimatorSet> animatorSets = new ArrayList<>();
        animatorSets.add(animatorSet);
        return new AnimatorSetGroup(animatorSets);
    }
}
