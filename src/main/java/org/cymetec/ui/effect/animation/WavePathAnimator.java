/*
 * Moves views around a closed triangle with one 2800 ms accelerate-decelerate animator, then the
 * inherited path animator. The views are first regrouped into six lists, each with a fixed head
 * start along the path, and each row's last view is collected. Every frame places the grouped
 * views at their head start plus the elapsed fraction. The last views then jump in short steps
 * near each third of the run.
 */
package org.cymetec.ui.effect.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import org.cymetec.ui.effect.AnimatorSetGroup;

import java.util.ArrayList;
import java.util.List;

public class WavePathAnimator extends BasePathAnimation {

  @Override public <T extends View> AnimatorSetGroup createAnimation(final List<List<T>> data,
      float size, float childHeight, float containerWidth, float containerHeight,
      final Animator.AnimatorListener listener) {
    final ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);

    float pathWidth = Math.min(containerHeight, containerWidth) - size * 2;
    // For a container 1000 wide and 800 high, size 100 and child height 40, offset1 ≈ 639.8. The
    // base runs from x 150 to 750 at that height, and the apex sits at (450, 120.2).
    float baseOffset = containerHeight / 2 + pathWidth / 2 * (float) Math.sin(Math.toRadians(60));
    float offset1 = baseOffset - childHeight / 2;

    Path path = new Path();

    path.moveTo(containerWidth / 2 - pathWidth / 2 - size / 2, offset1);
    path.lineTo(containerWidth / 2 + pathWidth / 2 - size / 2, offset1);
    path.lineTo(containerWidth / 2 - size / 2, containerHeight - offset1 - childHeight);
    path.close();

    pathMeasure = new PathMeasure(path, true);

    final List<List<T>> subData = distributeViews(data);
    final List<T> lastViews = new ArrayList<>();
    for (List<T> datum : data) {
      lastViews.add(datum.get(datum.size() - 1));
    }

    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float t = animation.getAnimatedFraction();

        for (int j = 0; j < subData.size(); j++) {
          List<T> subList = subData.get(j);
          for (int k = 0; k < subList.size(); k++) {
            View view = subList.get(k);
            float progress;
            if (j != 0) {
              // Consecutive lists start a third of a lap apart, and lists after the first get an
              // extra 1/48. List 1's first view starts at 19/48, list 0's at -23/24.
              progress = ((j * 8 + (k + 1)) / 24f) + 1 / 48f;
            } else {
              progress = ((j - 3) * 8 + (k + 1)) / 24f;
            }
            progress += t;
            // Wraps progress into one lap of the closed path: later lists start more than a lap
            // ahead, and the first list starts behind.
            progress -= (float) Math.floor(progress);
            pathMeasure.getPosTan(pathMeasure.getLength() * progress, position, null);
            view.setTranslationX(position[0] - view.getLeft());
            view.setTranslationY(position[1] - view.getTop());
          }
        }

        for (int j = 1; j < lastViews.size(); j++) {
          // Row j's last view aims at (j + 1) / 3 of the lap: 2/3, 1 or 4/3, which wraps to 1/3
          // once above 1.
          float start = (float) (j + 1) / 3;
          float progress = computeStagger(t);
          // Outside the stagger windows the view stays where its last jump left it.
          if (progress == -1) continue;
          progress += start;
          if (progress > 1) progress -= 1;
          View view = lastViews.get(j);
          view.bringToFront();
          pathMeasure.getPosTan(pathMeasure.getLength() * progress, position, null);
          view.setTranslationX(position[0] - view.getLeft());
          view.setTranslationY(position[1] - view.getTop());

          if (j == 1) {
            // Row 0's last view rides along with row 1's.
            View first = lastViews.get(0);
            first.setTranslationX(position[0] - first.getLeft());
            first.setTranslationY(position[1] - first.getTop());
          }
        }
      }
    });

    ValueAnimator pathAnimator = createPathAnimator(data, pathMeasure, 500);

    animator.setDuration(2800);

    AnimatorSet set = new AnimatorSet();
    set.playSequentially(animator, pathAnimator);
    set.addListener(listener);
    List<AnimatorSet> setList = new ArrayList<>();
    setList.add(set);
    return new AnimatorSetGroup(setList);
  }

  /**
   * Set on each createAnimation call and read by the update listener built in it.
   */
  private PathMeasure pathMeasure;
  private float[] position = new float[2];

  // regroups the views of the four rows into six lists that travel along the path together
  private <T extends View> List<List<T>> distributeViews(List<List<T>> data) {
    // Views 0 to 7 of the four rows are dealt diagonally into sub1 to sub4. Views 8 to 11 go to
    // sub5 from rows 0 and 1, and to sub6 from rows 2 and 3. Each of the 48 views is used once, so
    // data needs four rows of at least 12 views.
    List<List<T>> subData = new ArrayList<>();
    List<T> sub1 = new ArrayList<>();
    List<T> sub2 = new ArrayList<>();
    List<T> sub3 = new ArrayList<>();
    List<T> sub4 = new ArrayList<>();
    List<T> sub5 = new ArrayList<>();
    List<T> sub6 = new ArrayList<>();
    for (int i = 0; i < 8; i++) {
      sub1.add(data.get(i % 4).get(i));
      sub2.add(data.get((i + 1) % 4).get(i));
      sub3.add(data.get((i + 2) % 4).get(i));
      sub4.add(data.get((i + 3) % 4).get(i));

      int j = (i + 8);
      if (j > 11) j -= 4;
      int k = i;
      if (i > 3) k++;
      sub5.add(data.get(k % 2).get(j));
      sub6.add(data.get(k % 2 + 2).get(j));
    }
    // This order sets each list's head start in the update listener.
    subData.add(sub5);
    subData.add(sub1);
    subData.add(sub3);
    subData.add(sub6);
    subData.add(sub2);
    subData.add(sub4);
    return subData;
  }

  // returns a small negative shift shortly before each third of the animation, otherwise -1
  private float computeStagger(float progress) {
    // Returns a shift only within 0.2 before 0, 1/3, 2/3 or 1, scaled into (-0.3, 0]; at 0.3 it
    // gives (0.3 - 1/3) / 0.2 · 0.3 = -0.05.
    float offset = 0.2f;
    for (int i = 0; i <= 3; i++) {
      float dValue = (progress - (float) i / 3);
      if (dValue > -offset && dValue <= 0) return (dValue / offset) * 0.3f;
    }
    return -1;
  }
}
