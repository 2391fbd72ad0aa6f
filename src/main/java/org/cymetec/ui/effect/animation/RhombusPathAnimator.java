/*
 * Builds an axis-aligned rectangle around the container's centre from the child size and the
 * container size, and measures it as a closed path. It hands that measure to the inherited loop
 * animator and path animator. The two run one after the other in a single AnimatorSet that carries
 * the caller's listener, and the set is returned alone in the group.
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

public class RhombusPathAnimator extends BasePathAnimation {

  private float[] positionBuffer = new float[2];

  @Override public <T extends View> AnimatorSetGroup createAnimation(List<List<T>> data,
      float size, float childHeight, float containerWidth, float containerHeight,
      final Animator.AnimatorListener listener) {
    Path path = new Path();

    // Half the free space on the shorter side: for a container 1000 wide and 800 high with size
    // 100, this is (800 - 250) / 2 = 275.
    float pathHeight = (Math.min(containerHeight, containerWidth) - 2.5f * size) / 2;
    PointF startPoint = new PointF(containerWidth / 2, containerHeight / 2 + (0.5f * size));

    // Moves left and up from the start by pathHeight and half a size, and upward also by half a
    // child; with the numbers above and child height 40, x = 500 - 275 - 50 = 175.
    PointF endPoint = new PointF(startPoint.x - pathHeight - size / 2,
        startPoint.y - pathHeight - childHeight / 2 - size / 2);

    PointF startPoint2 = new PointF(endPoint.x, endPoint.y);
    // Mirrors x across the container, less one size so the view box stays inside: 1000 - 175 - 100
    // = 725. The later corners reuse these x and y values, so the outline is a rectangle.
    PointF endPoint2 = new PointF(containerWidth - startPoint2.x - size,
        startPoint2.y);
    PointF startPoint3 = new PointF(endPoint.x,
        containerHeight - startPoint2.y - childHeight);
    PointF endPoint3 = new PointF(endPoint2.x, startPoint3.y);

    path.moveTo(startPoint3.x, startPoint3.y);
    path.lineTo(startPoint2.x, startPoint2.y);

    path.lineTo(endPoint2.x, endPoint2.y);

    path.lineTo(endPoint3.x, endPoint3.y);

    path.close();

    PathMeasure pathMeasure = new PathMeasure(path, true);

    ValueAnimator animator = createLoopAnimator(data, pathMeasure);
    animator.setDuration(2100);
    final AnimatorSet set = new AnimatorSet();
    ValueAnimator pathAnimator = createPathAnimator(data, pathMeasure, 500);
    set.playSequentially(animator, pathAnimator);
    set.addListener(listener);

    List<AnimatorSet> setList = new ArrayList<>();
    setList.add(set);

    return new AnimatorSetGroup(setList);
  }
}
