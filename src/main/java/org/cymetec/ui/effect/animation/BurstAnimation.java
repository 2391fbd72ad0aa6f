/*
 * Sends 48 card views from four 13-card lists to six points evenly spaced on a circle around the
 * area centre. Each group bounces between its point and the diametrically opposite one, and then
 * every card gathers back to its laid-out position. reorder chooses the six groups, and each card
 * gets one AnimatorSet of move, shuffle and gather, timed so that all gathers begin together. The
 * first card of each list is never moved; it is scaled to 0 instead.
 */
package org.cymetec.ui.effect.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

import org.cymetec.ui.effect.AnimatorSetGroup;
import org.cymetec.ui.effect.listener.ViewAnimatorListener;

import java.util.ArrayList;
import java.util.List;

public class BurstAnimation extends BasePathAnimation {
    @Override
    public <T extends View> AnimatorSetGroup createAnimation(List<List<T>> lists,
                                                             float w, float h, final float areaW, float areaH, Animator.AnimatorListener l) {
        // horizontalOffset is the circle's radius: 1.5 card heights in landscape and 2 in
        // portrait.
        float horizontalOffset;
        if (areaW > areaH) {
            horizontalOffset = h * 1.5f;
        } else {
            horizontalOffset = h * 2f;
        }
        float width = w / 2;
        float height = h / 2;
        float centerX = areaW / 2;
        float centerY = areaH / 2;

        float row1Y1 = centerY - horizontalOffset / 2;

        // cos 30 and sin 30 put the four side points 60 degrees from the top and bottom points, so
        // each card centre lies horizontalOffset from the area centre; topLeft's centre, for
        // example, is at centerY - horizontalOffset/2 - vertDist = centerY - horizontalOffset.
        float halfDist = (float) Math.cos(Math.toRadians(30)) * horizontalOffset;
        float vertDist = (float) Math.sin(Math.toRadians(30)) * horizontalOffset;

        // topLeft and bottomLeft lie on the vertical centre line, topCenter is upper-left, and
        // topRight mirrors it across the vertical axis. Bottom points mirror the top ones,
        // subtracting h because the points are card top-left corners.
        PointF topLeft = new PointF(centerX - width, row1Y1 - vertDist - height);
        PointF bottomLeft = new PointF(topLeft.x, areaH - topLeft.y - h);

        PointF topCenter = new PointF(centerX - halfDist - width, row1Y1 - height);
        PointF bottomCenter = new PointF(topCenter.x, areaH - topCenter.y - h);

        PointF topRight = new PointF(areaW - topCenter.x - w, topCenter.y);
        PointF bottomRight = new PointF(topRight.x, bottomCenter.y);

        // The order makes 5 - column the opposite point: 0 upper-left pairs with 5 lower-right, 1
        // lower-left with 4 upper-right, and 2 top with 3 bottom.
        List<PointF> columns = new ArrayList<>();
        columns.add(topCenter);
        columns.add(bottomCenter);
        columns.add(topLeft);
        columns.add(bottomLeft);
        columns.add(topRight);
        columns.add(bottomRight);

        List<List<T>> rotatedLists = reorder(lists);
        List<AnimatorSet> animatorSets = new ArrayList<>();
        for (int column = 0; column < columns.size(); column++) {
            PointF columnPoint = columns.get(column);
            List<T> cards = rotatedLists.get(column);
            for (int cardIndex = 0; cardIndex < cards.size(); cardIndex++) {
                View card = cards.get(cardIndex);

                AnimatorSet translationSet = new AnimatorSet();
                ObjectAnimator translateAnim = ObjectAnimator.ofPropertyValuesHolder(card, PropertyValuesHolder.ofFloat("translationX", 0, columnPoint.x - card.getLeft()), PropertyValuesHolder.ofFloat("translationY", 0, columnPoint.y - card.getTop()));
                translateAnim.setStartDelay(cardIndex * 40);
                translateAnim.setDuration(700);

                ObjectAnimator shuffleAnim = ObjectAnimator.ofPropertyValuesHolder(card,
                        PropertyValuesHolder.ofFloat("translationX",
                                columnPoint.x - card.getLeft(),
                                columns.get(5 - column).x - card.getLeft()),
                        PropertyValuesHolder.ofFloat("translationY",
                                columnPoint.y - card.getTop(),
                                columns.get(5 - column).y - card.getTop()));
                shuffleAnim.setDuration(600);

                // The shuffle delay is 480 + 20 * cardIndex, so shuffles start at 1180 + 60 *
                // cardIndex ms, staggering each group into a stream.
                long shuffleStart = 480 - translateAnim.getStartDelay() + cardIndex * 60;
                shuffleAnim.setStartDelay(shuffleStart);

                shuffleAnim.setRepeatMode(ValueAnimator.REVERSE);
                // Six repeats give seven 600 ms passes, 4200 ms in all; because the pass count is
                // odd, each card ends at the opposite point.
                shuffleAnim.setRepeatCount(6);

                // Starts from the mirrored column point, where the repeats end.
                ObjectAnimator gatherAnim = ObjectAnimator.ofPropertyValuesHolder(card,
                        PropertyValuesHolder.ofFloat("translationX", columns.get(5 - column).x - card.getLeft(), 0),
                        PropertyValuesHolder.ofFloat("translationY", columns.get(5 - column).y - card.getTop(), 0));
                gatherAnim.setDuration(500);
                // The gather delay is 720 - 60 * cardIndex. For card 7 the shuffle ends at 5380 +
                // 420 = 5800 ms, and the 300 ms delay starts the gather at 6100 ms, the same
                // moment as every other card.
                long gatherStart = 1200 - translateAnim.getStartDelay() - shuffleAnim.getStartDelay();
                gatherAnim.setStartDelay(gatherStart);

                translationSet.playSequentially(translateAnim, shuffleAnim, gatherAnim);
                translationSet.addListener(new ViewAnimatorListener(card) {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        card.bringToFront();
                    }

                });
                animatorSets.add(translationSet);
                // Only the last card of group 0 carries these listeners, so they fire once.
                if (column == 0 && cardIndex == cards.size() - 1) {
                    // At gather time every card of every list is raised in list order, restoring a
                    // stacking with the last list's last card on top.
                    gatherAnim.addListener(new ViewAnimatorListener(card) {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            for (List<T> list : lists) {
                                for (T t : list) {
                                    t.bringToFront();
                                }
                            }
                        }

                    }
                    );

                    translationSet.addListener(new ViewAnimatorListener(card) {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            for (List<T> list : lists) {
                                // reorder leaves out index 0 of each list, so these four cards are
                                // hidden by scaling them to 0 instead of being moved.
                                list.get(0).setScaleX(0);
                                list.get(0).setScaleY(0);
                            }
                        }

                    }
                    );

                    translationSet.addListener(l);
                }
            }
        }

        return new AnimatorSetGroup(animatorSets);
    }

    // splits the four suits into the six column groups
    private <T extends View> List<List<T>> reorder(List<List<T>> lists) {
        List<List<T>> result = new ArrayList<>();

        List<T> shufflebNext;

        shufflebNext = new ArrayList<>();
        List<T> shufflebPrev;
        shufflebPrev = new ArrayList<>();

        List<T> shufflebOver;
        shufflebOver = new ArrayList<>();
        List<T> shufflebOver1;
        shufflebOver1 = new ArrayList<>();
        List<T> shufflebOver2;
        shufflebOver2 = new ArrayList<>();
        List<T> shufflebOver3;
        shufflebOver3 = new ArrayList<>();

        // For each i, the four Over groups take the same card index (1 to 7, then 12) from the
        // four lists, rotated so each group starts at a different list. Together they cover
        // indexes 1-7 and 12 of every list.
        for (int i = 0; i < 8; i++) {
            int cardIndex = i == 7 ? 12 : i + 1;

            shufflebOver.add(lists.get(i % 4).get(cardIndex));
            shufflebOver1.add(lists.get((i + 1) % 4).get(cardIndex));
            shufflebOver2.add(lists.get((i + 2) % 4).get(cardIndex));
            shufflebOver3.add(lists.get((i + 3) % 4).get(cardIndex));

            // middleIndex runs 8, 9, 10, 11, 8, 9, 10, 11, and suit runs 0, 1, 0, 1, 1, 0, 1, 0.
            // So Next takes each of indexes 8-11 once from lists 0 and 1, and Prev does the same
            // from lists 2 and 3.
            int middleIndex = i + 8;
            if (middleIndex > 11) {
                middleIndex -= 4;
            }
            int suit = (i > 3 ? i + 1 : i) % 2;
            shufflebNext.add(lists.get(suit).get(middleIndex));
            shufflebPrev.add(lists.get(suit + 2).get(middleIndex));
        }



        // Group k goes to column point k in createAnimation: the middle-index groups go to the
        // upper-left and lower-left points, and the Over groups go to top, bottom and the right
        // pair.
        result.add(shufflebNext);
        result.add(shufflebPrev);


        result.add(shufflebOver);
        result.add(shufflebOver1);
        result.add(shufflebOver2);
        result.add(shufflebOver3);

        return result;
    }

}
