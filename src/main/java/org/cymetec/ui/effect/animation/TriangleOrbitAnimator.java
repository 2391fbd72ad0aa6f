/*
 * Sends every row but the last to one corner of an equilateral triangle centred in the container.
 * Each row spins as a ring around pivots set below its views, then flies out of the container.
 * Each view plays its own show, rotate and scatter sequence. The show's start callback hides the
 * last row and sets the view's angle, and its end callback snaps the view to the ring's shared
 * point and moves its pivot.
 */
package org.cymetec.ui.effect.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PointF;
import android.view.View;

import org.cymetec.ui.effect.AnimatorSetGroup;
import org.cymetec.ui.effect.listener.ViewAnimatorListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TriangleOrbitAnimator extends BasePathAnimation {
  @Override public <T extends View> AnimatorSetGroup createAnimation(List<List<T>> data,
      float size, float childHeight, float containerWidth, float containerHeight,
      Animator.AnimatorListener listener) {
    float pointWidth = 4f * size / 12f;
    float r = pointWidth + childHeight + size * (1f / 24f);
    float centerX = containerWidth / 2f;
    float centerY = containerHeight / 2f;
    // All three corners lie r / cos30° from the centre, forming a triangle of side 2r. For r = 39
    // the lower corners sit 22.5 below the centre and the top corner 45.0 above it.
    List<PointF> starts =
        Arrays.asList(new PointF(centerX - r, (float) (r * Math.tan(Math.toRadians(30))) + centerY),
            new PointF(centerX + r, (float) (r * Math.tan(Math.toRadians(30))) + centerY),
            new PointF(centerX, centerY - (float) (r / Math.cos(Math.toRadians(30)))));
    // A whole container width or height added to the final translation, left, right or up, so each
    // ring leaves the container.
    List<PointF> offsets =
        Arrays.asList(new PointF(-containerWidth, 0), new PointF(containerWidth, 0),
            new PointF(0, -containerHeight));
    List<Integer> directions = Arrays.asList(1, 1, -1);
    return new AnimatorSetGroup(
        createOrbitAnimators(data, pointWidth + childHeight / 2, starts, offsets, directions, 100,
            listener));
  }

  private <T extends View> List<AnimatorSet> createOrbitAnimators(List<List<T>> data, float r,
      List<PointF> starts, List<PointF> offsets, List<Integer> directions, long offset,
      Animator.AnimatorListener listener) {
    List<AnimatorSet> allSets = new ArrayList<>();
    // Skips the last row and reads the three-entry lists by row index, so data may hold at most
    // four rows.
    for (int i = 0; i < data.size() - 1; i++) {
      List<T> row = data.get(i);
      PointF start = starts.get(i);
      PointF offsetPoint = offsets.get(i);
      int direction = directions.get(i);
      long startDelay = i * offset;
      View first = row.get(0);
      // Puts the first view's horizontal centre and bottom edge on the corner; every view of the
      // row uses this translation.
      PointF startPoint =
          new PointF(start.x - first.getWidth() / 2 - first.getLeft(),
              start.y - first.getHeight() - first.getTop());
      List<AnimatorSet> sets = new ArrayList<>();
      final PointF endPoint =
          new PointF(startPoint.x + ScatterAnimation.offsetX(r, 360),
              startPoint.y + ScatterAnimation.offsetY(r, 360));
      for (int j = 0; j < row.size(); j++) {
        final View view = row.get(j);

        // Integer division: with 12 views, view 0 gets 30°, but with 7 views the steps truncate to
        // 51°.
        float angle = (j + 1) * 360 / row.size();
        PointF point = new PointF(startPoint.x + ScatterAnimation.offsetX(r, angle),
            startPoint.y + ScatterAnimation.offsetY(r, angle));

        PropertyValuesHolder holderX1 =
            PropertyValuesHolder.ofFloat("translationX", 0, point.x);
        PropertyValuesHolder holderY1 =
            PropertyValuesHolder.ofFloat("translationY", 0, point.y);
        ObjectAnimator show = ObjectAnimator.ofPropertyValuesHolder(view, holderX1, holderY1);
        show.setStartDelay(startDelay + j * 20);
        show.setDuration(500);
        final int finalI = i;
        final int finalJ = j;
        show.addListener(new ViewAnimatorListener(view) {
          @Override public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // the very first view hides the views of the last row
            if (finalI == 0 && finalJ == 0) {
              for (View hideOne : data.get(data.size() - 1)) {
                hideOne.setScaleX(0);
                hideOne.setScaleY(0);
              }
            }
            view.setRotation(angle);
          }

          @Override public void onAnimationEnd(Animator animation) {
            view.setTranslationX(endPoint.x);
            view.setTranslationY(endPoint.y);
            // The pivot lies below the view by a third of its width, so the rotation swings the
            // view around a point beneath it.
            view.setPivotX(view.getWidth() / 2);
            view.setPivotY(view.getHeight() + view.getWidth() * 4 / 12f);
          }
        });

        // A turn of 1260° is three and a half turns, so a view starting at 30° stops at 1290°, the
        // opposite angle. Direction -1 turns the top corner's ring the other way.
        ObjectAnimator rotate =
            ObjectAnimator.ofFloat(view, "rotation", angle,
                angle + 1260 * direction);
        rotate.setDuration(2000);
        // Later rows wait 100 ms less each, and views wait 20 ms less per index; row 2's view 0
        // waits 300 - 200 + 240 = 340 ms.
        rotate.setStartDelay(300 - offset * i + (12 - j) * 20);

        // Given only an end value, the animator starts from the current translation, which the
        // show's end callback set to endPoint.
        PropertyValuesHolder holderX =
            PropertyValuesHolder.ofFloat("translationX", point.x + offsetPoint.x);
        PropertyValuesHolder holderY =
            PropertyValuesHolder.ofFloat("translationY", point.y + offsetPoint.y);
        ObjectAnimator scatter = ObjectAnimator.ofPropertyValuesHolder(view, holderX, holderY);
        scatter.setDuration(1000);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(show, rotate, scatter);
        // Only the last view of the last orbiting row gets the caller's listener.
        if (j == row.size() - 1 && i == data.size() - 2 && listener != null) {
          animatorSet.addListener(listener);
        }
        sets.add(animatorSet);
      }
      allSets.addAll(sets);
    }

    return allSets;
  }
}
