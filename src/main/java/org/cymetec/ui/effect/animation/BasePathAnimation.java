/*
 * Moves lists of view groups along an android.graphics.Path measured by PathMeasure. Subclasses
 * build the path and chain two animators. createLoopAnimator spreads the views evenly along the
 * path and carries them round it. createPathAnimator then eases each view from its path slot back
 * to its layout position. A view's slot is (groupIndex*13 + index + 1)/52 of the path length, so
 * four groups of 13 fill the path, one quarter each.
 */
package org.cymetec.ui.effect.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.view.View;

import java.util.List;

import org.cymetec.ui.effect.AnimatorSetGroup;

public abstract class BasePathAnimation {

    /**
     * Scratch point that updatePosition writes and computeOffset reads immediately afterwards.
     */
    private float[] position = new float[2];

    /**
     * Clears translation, rotation and scale and centres the pivot; integer division means odd
     * sizes round down. Each view is also raised above its siblings in group order.
     */
    protected <T extends View> void resetViews(List<List<T>> viewGroups) {
        for (List<T> viewGroup : viewGroups) {
            for (T view : viewGroup) {
                view.setRotation(0);
                view.setTranslationY(0);
                view.setTranslationX(0);
                view.setPivotX(view.getWidth() / 2);
                view.setPivotY(view.getHeight() / 2);
                view.setScaleX(1);
                view.setScaleY(1);
                view.bringToFront();
            }
        }
    }

    /**
     * Android also calls onAnimationEnd after onAnimationCancel, so the cancelled flag stops that
     * end call from resetting the views a second time.
     */
    protected <T extends View> Animator.AnimatorListener createResetListener(final List<List<T>> viewGroups) {
        return new Animator.AnimatorListener() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    resetViews(viewGroups);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetViews(viewGroups);
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }

    /**
     * Runs from 0 to 1 over duration. Each frame shifts every view by (1 - fraction) of the gap
     * between its slot and its layout position, so views start on the path and end at translation
     * 0.
     */
    public <T extends View> ValueAnimator createPathAnimator(final List<List<T>> viewGroups, final PathMeasure pathMeasure, long duration) {
        ValueAnimator pathAnimator = ValueAnimator.ofFloat(0, 1);
        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = animation.getAnimatedFraction();
                for (int groupIndex = 0; groupIndex < viewGroups.size(); groupIndex++) {
                    List<T> viewGroup = viewGroups.get(groupIndex);
                    for (int index = 0; index < viewGroup.size(); index++) {
                        View view = viewGroup.get(index);
                        PointF pos = computeOffset(view, pathMeasure, ratio, groupIndex, index);
                        view.setTranslationX(pos.x);
                        view.setTranslationY(pos.y);
                    }
                }
            }
        });
        pathAnimator.setDuration(duration);
        return pathAnimator;
    }

    private <T extends View> PointF computeOffset(T view, PathMeasure pathMeasure, float ratio, int groupIndex, int viewIndex) {
        // Passing 1 makes startCount/52 + 1 wrap back to startCount/52, the same slot the loop
        // animator ends on, so the hand-over has no jump.
        updatePosition(pathMeasure, 1, groupIndex, viewIndex);
        // For example, with slot x 300, view left 100 and fraction 0.25, translationX is 0.75 *
        // 200 = 150.
        return new PointF((1 - ratio) * (position[0] - view.getLeft()), (1 - ratio) * (position[1] - view.getTop()));
    }

    private void updatePosition(PathMeasure pathMeasure, float ratio, int groupIndex, int viewIndex) {
        int startCount = groupIndex * 13 + (viewIndex + 1);
        float groupPosition = startCount / 52f + ratio;
        if (groupPosition > 1) {
            groupPosition -= 1;
        }
        pathMeasure.getPosTan(groupPosition * pathMeasure.getLength(), position, null);
    }

    /**
     * The update reads the interpolated elapsed fraction, not the animated value, so the 0,1,0,1
     * keyframes do not affect placement. Each view moves that fraction of the path past its slot,
     * wrapping, which makes one lap per run. For example, slot 13 (0.25) at fraction 0.9 sits at
     * 0.15 of the length. The caller sets duration and repeats.
     */
    protected <T extends View> ValueAnimator createLoopAnimator(final List<List<T>> viewGroups, final PathMeasure pathMeasure) {
        ValueAnimator pathAnimator = ValueAnimator.ofFloat(0, 1, 0, 1);
        pathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float[] pos = new float[2];
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = animation.getAnimatedFraction();
                for (int groupIndex = 0; groupIndex < viewGroups.size(); groupIndex++) {
                    List<T> viewGroup = viewGroups.get(groupIndex);
                    for (int index = 0; index < viewGroup.size(); index++) {
                        int startCount = groupIndex * 13 + (index + 1);
                        float groupRatio = startCount / 52f + ratio;
                        if (groupRatio > 1) {
                            groupRatio -= 1;
                        }
                        pathMeasure.getPosTan(groupRatio * pathMeasure.getLength(), pos, null);
                        View view = viewGroup.get(index);
                        // Raising views in loop order every frame leaves later groups and indices
                        // drawn on top.
                        view.bringToFront();
                        // Translation is relative to layout left/top, so the view's top-left
                        // corner sits on the path point.
                        view.setTranslationX(pos[0] - view.getLeft());
                        view.setTranslationY(pos[1] - view.getTop());
                    }
                }
            }
        });
        return pathAnimator;
    }

    public abstract <T extends View> AnimatorSetGroup createAnimation(List<List<T>> viewGroups, float viewSize, float padding, float width, float height, Animator.AnimatorListener adapter);
}
