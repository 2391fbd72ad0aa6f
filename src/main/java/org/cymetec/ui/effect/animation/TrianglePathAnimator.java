/*
 * Lays a closed outline through seven points, mirrored about the container's vertical centre, and
 * measures it. It runs the inherited loop animator for 2100 ms, then the path animator built with
 * 500, in one AnimatorSet. The set carries the caller's listener and is returned alone in the
 * group.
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

public class TrianglePathAnimator extends BasePathAnimation {
  @Override public <T extends View> AnimatorSetGroup createAnimation(List<List<T>> data,
      float size, float childHeight, float containerWidth, float containerHeight,
      final Animator.AnimatorListener listener) {
    Path path = new Path();

    // For a container 1000 wide and 800 high with size 100, pathWidth is 650, and h is 325 ·
    // tan60° + 162.5 ≈ 725.4.
    float pathWidth = Math.min(containerHeight, containerWidth) - size * 1.5f;
    float h = pathWidth / 2 * (float) Math.tan(Math.toRadians(60)) + pathWidth / 4;
    PointF startPoint = new PointF(containerWidth / 2, containerHeight / 2 - size * 1f);
    PointF point2 = new PointF(startPoint.x - pathWidth / 4 - size / 2,
        startPoint.y + h / 2 - childHeight / 2);
    // point3 and point5 mirror point2 and point4 across the width, less one size, keeping the
    // outline symmetric.
    PointF point3 = new PointF(containerWidth - (point2.x) - size, point2.y);
    PointF point4 = new PointF(startPoint.x - pathWidth / 2 - size / 2, point2.y - pathWidth / 4);
    PointF point5 = new PointF(containerWidth - (point4.x) - size, point4.y);
    PointF point6 = new PointF(startPoint.x - size / 2, point4.y);
    // point7 reflects point2's y across startPoint.y, so it lies as far above the start as point2
    // lies below it.
    PointF point7 = new PointF(startPoint.x - size / 2, startPoint.y * 2 - point2.y);
    PointF endPoint = new PointF(point6.x, point6.y + pathWidth / 3);

    // Starting below point6 and returning to it before closing draws a short stem that the outline
    // hangs from.
    path.moveTo(endPoint.x, endPoint.y);

    path.lineTo(point6.x, point6.y);

    path.lineTo(point2.x, point2.y);

    path.lineTo(point4.x, point4.y);

    path.lineTo(point7.x, point7.y);

    path.lineTo(point5.x, point5.y);

    path.lineTo(point3.x, point3.y);

    path.lineTo(point6.x, point6.y);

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
