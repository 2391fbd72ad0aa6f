/*
 * Gathers each group into a small ring, spins it, then throws it off screen. Each group has its
 * own quadrant, exit direction and spin sense. createAnimation works these out per group, and
 * createGroupAnimators staggers the groups 100 ms apart. createSpreadAnimators gives each view a
 * spread, a spin about a shared pivot and a slide off screen. The four-entry lists allow at most
 * four groups.
 */
package org.cymetec.ui.effect.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cymetec.ui.effect.AnimatorSetGroup;
import org.cymetec.ui.effect.listener.ViewAnimatorListener;

public class ScatterAnimation extends BasePathAnimation {

    private <T extends View> List<AnimatorSet> createGroupAnimators(final List<List<T>> viewGroups, final float radius, List<PointF> startGroupOffsets, List<PointF> offsets,
                                                                    List<Integer> rotatedDirections, long duration, Animator.AnimatorListener adapter) {
        List<AnimatorSet> animatorSets = new ArrayList<>();
        for (int groupIndex = 0; groupIndex < viewGroups.size(); groupIndex++) {
            List<T> viewGroup = viewGroups.get(groupIndex);
            List<AnimatorSet> spreadAnimators = createSpreadAnimators(viewGroup, radius, startGroupOffsets.get(groupIndex), offsets.get(groupIndex),
                    rotatedDirections.get(groupIndex), groupIndex * duration, groupIndex == viewGroups.size() - 1 ? adapter : null);
            animatorSets.addAll(spreadAnimators);
        }
        return animatorSets;
    }

    private <T extends View> List<AnimatorSet> createSpreadAnimators(List<T> viewGroup, final float radius, PointF startOffset, PointF offset, int rotatedDirection,
                                                                     long startDelay, Animator.AnimatorListener adapter) {
        final View pivotView = viewGroup.get(0);
        // Every view in the group gets translations based on the first view's left/top, offset by
        // half its width and its full height; the group must not be empty.
        final PointF beginAnimationPosition = new PointF(startOffset.x - pivotView.getWidth() / 2 - pivotView.getLeft(), startOffset.y - pivotView.getHeight() - pivotView.getTop());
        List<AnimatorSet> animatorSets = new ArrayList<>();

        // At 360° both offsets are 0, so centerPoint is the ring's top point.
        final PointF centerPoint = new PointF(beginAnimationPosition.x + offsetX(radius, 360f), beginAnimationPosition.y + offsetY(radius, 360f));
        for (int index = 0; index < viewGroup.size(); index++) {
            final View view = viewGroup.get(index);

            // Integer division happens before the float cast, so with 13 views the angles are 27,
            // 55, 83, …, 360.
            final float angle = (index + 1) * 360 / viewGroup.size();
            float offsetX = offsetX(radius, angle);
            float offsetY = offsetY(radius, angle);
            PointF targetPosition = new PointF(beginAnimationPosition.x + offsetX, beginAnimationPosition.y + offsetY);

            PropertyValuesHolder positionX = PropertyValuesHolder.ofFloat("translationX", 0, targetPosition.x);
            PropertyValuesHolder positionY = PropertyValuesHolder.ofFloat("translationY", 0, targetPosition.y);
            ObjectAnimator startAnimator = ObjectAnimator.ofPropertyValuesHolder(view, positionX, positionY);
            startAnimator.setStartDelay(startDelay + index * 20L);
            startAnimator.setDuration(350);
            startAnimator.addListener(new ViewAnimatorListener(view) {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    view.setRotation(angle);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each view jumps to the ring's top point with its pivot a third of its width
                    // below its bottom edge, and the spin that follows turns it about that point.
                    view.setTranslationX(centerPoint.x);
                    view.setTranslationY(centerPoint.y);
                    view.setPivotX(view.getWidth() / 2);
                    view.setPivotY(view.getHeight() + view.getWidth() * 4 / 12f);
                }
            });

            // rotatedDirection sets the spin sense; 900° is two and a half turns.
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", angle, rotatedDirection * 900f + angle);
            rotationAnimator.setDuration(2500);
            // 延时互相抵消，使同组视图的旋转同时开始
            rotationAnimator.setStartDelay(300 - startDelay + (12 - index) * 20L);

            // Single values animate from the current translation, the top point set at spread end,
            // to the ring slot plus the group's exit offset.
            PropertyValuesHolder offsetX1 = PropertyValuesHolder.ofFloat("translationX", targetPosition.x + offset.x);
            PropertyValuesHolder offsetY1 = PropertyValuesHolder.ofFloat("translationY", targetPosition.y + offset.y);
            ObjectAnimator offsetAnimator = ObjectAnimator.ofPropertyValuesHolder(view, offsetX1, offsetY1);
            offsetAnimator.setDuration(1000);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(startAnimator, rotationAnimator, offsetAnimator);
            // Only the last view of a group takes the adapter, and createGroupAnimators passes one
            // only for the last group.
            if (index == viewGroup.size() - 1 && adapter != null) {
                animatorSet.addListener(adapter);
            }
            animatorSets.add(animatorSet);
        }
        return animatorSets;
    }

    /**
     * Gives the point at angle degrees clockwise on a circle whose top is the origin: 0° gives (0,
     * 0), 90° gives (r, r) and 180° gives (0, 2r).
     */
    static float offsetX(float radius, float angle) {
        return (float) (radius * Math.sin(Math.toRadians(angle)));
    }

    static float offsetY(float radius, float angle) {
        return (float) (radius - radius * Math.cos(Math.toRadians(angle)));
    }

    @Override
    public <T extends View> AnimatorSetGroup createAnimation(List<List<T>> viewGroups, float viewSize, float padding, float width, float height, Animator.AnimatorListener adapter) {
        // For example, viewSize 120 and padding 20 give radius 40 and padding1 60, and the ring
        // radius passed below is 40 + 10 = 50.
        float radius = 4 * viewSize / 12f;
        float padding1 = radius + padding;
        float offsetY = viewSize / 25f;

        // Start points sit at the corners of a square 2·padding1 wide about the centre, lifted by
        // padding/2 and lowered by offsetY.
        float startX1 = width / 2 - padding1;
        float startY1 = height / 2 - padding1 - padding / 2 + offsetY;
        float startX2 = width / 2 + padding1;
        float startY2 = height / 2 + padding1 - padding / 2 + offsetY;
        List<PointF> startOffsets = Arrays.asList(new PointF(startX1, startY1), new PointF(startX2, startY2),
                new PointF(startX2, startY1), new PointF(startX1, startY2));

        // By group, top-left exits up, bottom-right down, top-right right and bottom-left left,
        // each by a full container dimension.
        List<PointF> offsets = Arrays.asList(new PointF(0, -height), new PointF(0, height), new PointF(width, 0), new PointF(-width, 0));
        List<Integer> rotatedDirections = Arrays.asList(1, 1, -1, -1);

        List<AnimatorSet> groupAnimators = createGroupAnimators(viewGroups, radius + padding / 2, startOffsets, offsets, rotatedDirections, 100, adapter);
        return new AnimatorSetGroup(groupAnimators);
    }


}
