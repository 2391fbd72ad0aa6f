/*
 * Moves the views round a circle centred in the container for two laps, then eases them back to
 * their layout positions in 500 ms. Both steps run in one AnimatorSet that carries the caller's
 * listener.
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

public class CircleAnimation extends BasePathAnimation {
    @Override
    public <T extends View> AnimatorSetGroup createAnimation(List<List<T>> viewGroups, float viewSize, float padding, float width, float height, Animator.AnimatorListener adapter) {
        Path path = new Path();
        // Leaves one view size of margin on each side of the shorter dimension; 1080 wide with
        // viewSize 120 gives diameter 840 and radius 420.
        float diameter = Math.min(height, width) - viewSize * 2;
        // Path points are view top-left corners, so the centre is shifted left by half a view and
        // up by a full view.
        PointF centerPoint = new PointF(width / 2 - viewSize / 2, height / 2 - viewSize);
        float radius = diameter / 2;
        path.addCircle(centerPoint.x, centerPoint.y, radius, Path.Direction.CCW);

        PathMeasure pathMeasure = new PathMeasure(path, true);
        ValueAnimator pathAnimator = createLoopAnimator(viewGroups, pathMeasure);
        pathAnimator.setDuration(1000);
        // One repeat plays the 1000 ms loop twice.
        pathAnimator.setRepeatCount(1);

        ValueAnimator pathAnimator2 = createPathAnimator(viewGroups, pathMeasure, 500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(pathAnimator, pathAnimator2);
        animatorSet.addListener(adapter);

        List<AnimatorSet> animatorSets = new ArrayList<>();
        animatorSets.add(animatorSet);
        return new AnimatorSetGroup(animatorSets);
    }
}
