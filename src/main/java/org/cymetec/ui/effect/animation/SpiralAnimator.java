/*
 * Scatters each row of views out of the container's centre onto one of four diagonal lines and
 * spins it there. Every view starts at the centre at scale zero, tilted by ±45°, and plays its own
 * sequence. It grows onto a start point on the diagonal, turns a full circle, turns back, turns
 * again, then slides to a wider-spaced end point. One Step per row holds the anchors, direction,
 * tilt and two extra delays, so data may hold at most four rows.
 */
package org.cymetec.ui.effect.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import org.cymetec.ui.effect.AnimatorSetGroup;

import java.util.ArrayList;
import java.util.List;

public class SpiralAnimator extends BasePathAnimation {
  @Override public <T extends View> AnimatorSetGroup createAnimation(List<List<T>> data,
      float size, float childHeight, float containerWidth, float containerHeight,
      Animator.AnimatorListener listener) {
    List<AnimatorSet> animatorSets = new ArrayList<>();

    float h = containerHeight / 2;
    // Both spans depend only on size: pathWidth is 4.5 size and pathHeight 16 size, so 108 and 384
    // for size 24. Their 45° projections below place the anchors.
    float pathWidth = size + 12 * (size * (7f / 24f));
    float pathHeight = size + 12 * (size * (15f / 12));

    // Gap between neighbouring views on a diagonal at the start and at the end of the scatter; for
    // size 24 about 4.95 and 21.2.
    float maxOffsetX = (float) (Math.sqrt(2) * size / 2 * (7f / 24f));
    float maxOffsetY = (float) (Math.sqrt(2) * size / 2 * (15f / 12f));

    float w = containerWidth / 2;
    float cosWidth = (float) (pathWidth * Math.cos(Math.PI / 4));
    float cosHeight = (float) (pathHeight * Math.cos(Math.PI / 4));
    // distance from the view's centre to the corner of the first view on each diagonal
    float insetX = size / 2 - maxOffsetX / 2;
    float insetY = size / 2 - maxOffsetY / 2;
    Step[] steps = new Step[4];
    float x1 = w - insetX;
    float y1 = h + (cosWidth - childHeight);
    float x2 = w - insetY;
    float y2 = h + (cosHeight - childHeight);
    steps[0] = new Step(new PointF(x1, y1), new PointF(x2, y2), new Point(1, -1), -45f, 253, 0);

    float x3 = w - cosHeight + insetY;
    float x4 = w - cosWidth + insetX;
    float y4 = h - childHeight;
    steps[1] = new Step(new PointF(x4, y4 + insetX * 2),
        new PointF(x3, y4 + insetY * 2), new Point(1, 1), 45f, 0, 506);

    float y3 = h - insetX * 2;
    steps[2] = new Step(new PointF(x4, y3), new PointF(x3, h - insetY * 2), new Point(1, -1), -45f,
        0, 506);

    float y5 = h - cosWidth;
    float y6 = h - cosHeight;
    steps[3] = new Step(new PointF(x1, y5), new PointF(x2, y6), new Point(1, 1), 45f, 253, 0);

    for (int index = 0; index < data.size(); index++) {
      List<T> childList = data.get(index);
      View first = childList.get(0);
      // One translation, taken from the row's first view, is given to every view of the row,
      // stacking the row at the centre.
      PointF startTrans =
          new PointF(w - size / 2 - first.getLeft(), h - childHeight / 2 - first.getTop());
      int i = 0;
      int length = childList.size();
      // Walks the row backwards so bringToFront leaves the first view on top; i counts from the
      // last view, so view j ends length - 1 - j slots along the diagonal.
      for (int j = length - 1; j >= 0; j--) {
        View child = childList.get(j);
        child.bringToFront();
        child.setTranslationX(startTrans.x);
        child.setTranslationY(startTrans.y);

        child.setRotation(steps[index].rotation);
        child.setScaleX(0);
        child.setScaleY(0);

        PointF start = computeOffset(child, steps[index].start, i, steps[index].direction, maxOffsetX, maxOffsetX);
        PointF end = computeOffset(child, steps[index].end, i, steps[index].direction, maxOffsetY, maxOffsetY);

        PropertyValuesHolder holderX1 =
            PropertyValuesHolder.ofFloat("translationX", child.getTranslationX(), start.x);
        PropertyValuesHolder holderY1 =
            PropertyValuesHolder.ofFloat("translationY", child.getTranslationY(), start.y);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator show = ObjectAnimator.ofPropertyValuesHolder(child, holderX1, holderY1,
            scaleX, scaleY);
        show.setDuration(200);
        // Rows appear 300 ms apart and views 23 ms apart counted from the row's end; in row 1 of
        // twelve views, view 11 waits 300 + 23 = 323 ms.
        show.setStartDelay(300 * index + (length - j) * 23);

        ObjectAnimator rotateUp =
            ObjectAnimator.ofFloat(child, "rotation", child.getRotation(), child.getRotation() - 360);
        rotateUp.setDuration(200);
        // Later rows wait less before the first spin: row 0 waits 1200 + 253 ms and row 3 only 300
        // + 253 ms.
        rotateUp.setStartDelay(300 * (4 - index) + steps[index].firstDelay);
        ObjectAnimator rotateDown = ObjectAnimator.ofFloat(child, "rotation",
            child.getRotation() - 360, child.getRotation());
        rotateDown.setStartDelay(46 * j + steps[index].secondDelay);
        rotateDown.setDuration(200);

        ObjectAnimator rotateUp2 = rotateUp.clone();
        rotateUp2.setDuration(200);
        rotateUp2.setStartDelay(46 * (length - j) + steps[index].firstDelay * 2);

        PropertyValuesHolder holderX2 =
            PropertyValuesHolder.ofFloat("translationX", start.x, end.x);
        PropertyValuesHolder holderY2 =
            PropertyValuesHolder.ofFloat("translationY", start.y, end.y);
        ObjectAnimator scatter = ObjectAnimator.ofPropertyValuesHolder(child, holderX2, holderY2);
        scatter.setStartDelay(j * 23 + steps[index].secondDelay / 2);
        scatter.setDuration(500);

        final AnimatorSet set = new AnimatorSet();
        // The set for row 3's first view is the last one built; it scatters 40 ms later and
        // carries both the reset listener and the caller's listener.
        if (index == 3 && j == 0) {
          scatter.setStartDelay(scatter.getStartDelay() + 40);
          set.addListener(createResetListener(data));
          set.addListener(listener);
        }
        set.playSequentially(show, rotateUp, rotateDown, rotateUp2, scatter);
        i++;
        animatorSets.add(set);
      }
    }

    return new AnimatorSetGroup(animatorSets);
  }

  /**
   * Turns an absolute anchor into a translation from the child's layout position, then steps i
   * slots along direction; i = 2, gap 5 and direction (1, -1) add (10, -10).
   */
  private PointF computeOffset(View child, PointF start, int i, Point direction, float maxOffsetX, float maxOffsetY) {
    PointF startTrans = new PointF(start.x - child.getLeft(), start.y - child.getTop());
    return new PointF(startTrans.x + i * maxOffsetX * direction.x,
        startTrans.y + i * maxOffsetY * direction.y);
  }

  /**
   * Per-row parameters. firstDelay is added before the first spin and doubled before the third;
   * secondDelay is added before the back-spin and halved before the scatter.
   */
  private static class Step {
    PointF start;
    private final PointF end;
    Point direction;
    float rotation;
    long firstDelay;
    long secondDelay;

    Step(PointF start, PointF end, Point direction, float rotation, long firstDelay,
        long secondDelay) {
      this.start = start;
      this.end = end;
      this.direction = direction;
      this.rotation = rotation;
      this.firstDelay = firstDelay;
      this.secondDelay = secondDelay;
    }
  }
}
