/*
 * Animates four lists of card views into one layout: list 2 climbs into a centre column, lists 0
 * and 1 spread into mirrored side clusters, and list 3 fans out below with rotation. Each card
 * gets an AnimatorSet that moves it and then runs createScaleAnimator's pulse. The pulse delay
 * offsets the move delay, so every pulse begins about 1600 ms after its set starts. The index
 * arithmetic is laid out for 13 cards per list.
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

public class ArcSpreadAnimation extends BasePathAnimation {
    @Override
    public <T extends View> AnimatorSetGroup createAnimation(List<List<T>> lists, float w, float h, float areaWidth, float areaHeight, Animator.AnimatorListener l) {
        List<T> dealers = lists.get(0);
        List<T> centerCards = lists.get(2);
        // Portrait centres a card vertically, while landscape sets centerY to half the height plus
        // half a card, pushing the layout down. spx is a fifth of a card height and spy a quarter
        // of its width.
        float centerX = (areaWidth - w) / 2;
        float centerY = areaWidth <= areaHeight ? (areaHeight - h) / 2 : areaHeight/2 + h/2;
        float spx = h/5;
        float spy = w/4;


        List<AnimatorSet> animators = new ArrayList<>();
        // Walks backwards so index = 12 - i runs 0 to 12 for 13 cards. Index 0 is the centre.
        // Indexes 1 to 6 alternate spy left (odd) and right (even), rising one spx per pair, so
        // index 5 sits 3 spx up on the left. Indexes 7 to 12 stack straight above, starting 4 spx
        // up.
        for (int i = centerCards.size() - 1; i >= 0; i--) {
            int index = 12 - i;
            PointF point;
            if (index == 0) {
                point = new PointF(centerX, centerY);
            } else if (index <= 6) {
                float x = centerX - (index % 2 == 0 ? -spy : spy);
                float y = centerY - ((index - 1) / 2 + 1) * spx;
                point = new PointF(x, y);
            } else {
                int offset = index - 6;
                point = new PointF(centerX, centerY - 3 * spx - offset * spx);
            }
            View card = centerCards.get(i);
            ObjectAnimator translationX = ObjectAnimator.ofPropertyValuesHolder(card, PropertyValuesHolder.ofFloat("translationX", 0, point.x - card.getLeft()), PropertyValuesHolder.ofFloat("translationY", 0, point.y - card.getTop()));
            translationX.setDuration(400);
            // Card 0 moves first at 350 ms and card 12 last at 950 ms; createScaleAnimator gets
            // this same delay so the pulse delay cancels it.
            long duration = i * 50L + 350L;
            translationX.setStartDelay(duration);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(translationX, createScaleAnimator(card, duration));
            animators.add(animatorSet);
        }

        // Side clusters sit a card height plus four spx above centre, and, mirrored, a card width
        // plus w/3 plus w - spy outside it.
        float verticalShift = spx * 4;
        float horizontalShift1 = w - spy;
        float horizontalShift2 = 0.33333334F * w;

        float baseY1 = centerY - verticalShift - h;
        animators.addAll(buildSpreadAnimators(centerX - horizontalShift2 - horizontalShift1 - w, baseY1, spy, spx, dealers, w, true));

        animators.addAll(buildSpreadAnimators(centerX + w + horizontalShift2 + horizontalShift1, baseY1, spy, spx, lists.get(1), w, false));






        float baseY2 = centerY + h + spx * (areaHeight < areaWidth ? 1.5f : 3);
        float horizontalOffset2 = spy * 2;

        List<T> cards = lists.get(3);


        for (int i = 0; i < cards.size(); i++) {
            View card = cards.get(i);

            float rotation, horizontalOffset;

            // End cards tilt to -60 and 60 degrees and shift 10 spy. The rest turn 15 degrees per
            // step from -90 at index 6, so index 3 gets -135 degrees and horizontalOffset -6 spy.
            // Because the offset is subtracted, that card lands 1.5 card widths right of centerX.
            if (i == 0 || i == cards.size() - 1) {
                rotation = i == 0 ? -60 : 60;
                horizontalOffset = i == 0 ? -5 : 5;
                horizontalOffset *= horizontalOffset2;
            } else {
                int offset = i - 6;
                rotation = -90 + offset * 15;
                horizontalOffset = offset * horizontalOffset2;
            }

            ObjectAnimator spreadAnimi = ObjectAnimator.ofPropertyValuesHolder(card,
                    PropertyValuesHolder.ofFloat("rotation", rotation),
                    PropertyValuesHolder.ofFloat("translationX", 0, centerX - card.getLeft() - horizontalOffset),
                    PropertyValuesHolder.ofFloat("translationY", 0, baseY2 - card.getTop() - Math.abs(i - 6) * spy));

            // Delays run backwards: the last card starts at 600 ms and card 0 at 1200 ms, which
            // gives card 0 a zero pulse delay.
            long duration = (cards.size() - 1 - i) * 50L + 600L;

            spreadAnimi.setStartDelay(duration);
            spreadAnimi.setDuration(400);

            AnimatorSet animator = new AnimatorSet();
            animator.playSequentially(spreadAnimi, createScaleAnimator(card, duration));

            animators.add(animator);

            // Every set's move and pulse ends near 4600 ms (d + 400 + (1200 - d) + 3000). Card 0's
            // set, which has the longest move delay, carries the reset listener and the caller's
            // listener.
            if (i == 0) {
                animator.addListener(createResetListener(lists));
                animator.addListener(l);
            }
        }


        return new AnimatorSetGroup(animators);
    }

    /**
     * Builds 13 sets for one side cluster: cards 0-3 go to an outer column, 4-7 to an inner one
     * and 8-12 to a centre column between them. m = 1 puts the outer column left of centerX, and m
     * = -1 mirrors it for the right cluster, which also starts 350 ms later.
     */
    private <T extends View> List<AnimatorSet> buildSpreadAnimators(float centerX, float centerY, float spy, float spx, List<T> cards, float w,
                                                                    final boolean left) {
        List<AnimatorSet> animators = new ArrayList<>();
        int m = left ? 1 : -1;
        long delay = left ? 0 : 350;
        for (int i = 0; i < 13; i++) {
            final T card = cards.get(i);
            ObjectAnimator spreadAnimi;
            int index;
            // Translations here have only end values, so they start from the current offset. Outer
            // cards rise from 0.5 spx above centerY at i = 3 to 3.5 spx at i = 0.
            if (i < 4) {
                spreadAnimi = ObjectAnimator.ofPropertyValuesHolder(card,
                        PropertyValuesHolder.ofFloat("translationX", centerX - m * (w - spy) - card.getLeft()),
                        PropertyValuesHolder.ofFloat("translationY", centerY - spx / 2 - (3 - i) * spx - card.getTop()));
                index = i;
            } else if (i >= 8) {
                spreadAnimi = ObjectAnimator.ofPropertyValuesHolder(card,
                        PropertyValuesHolder.ofFloat("translationX", centerX - card.getLeft()),
                        PropertyValuesHolder.ofFloat("translationY", centerY - (i - 7) * spx - card.getTop()));
                index = 16 - i;
            } else {

                spreadAnimi = ObjectAnimator.ofPropertyValuesHolder(card, PropertyValuesHolder.ofFloat("translationX", centerX + m * (w - spy) - card.getLeft()), PropertyValuesHolder.ofFloat("translationY", centerY - spx / 2 - (7 - i) * spx - card.getTop()));
                // index orders the starts across columns: outer 0-3, centre from card 12 down to 8
                // as 4-8, inner 9-12. At 30 ms a step, the left cluster spans 0 to 360 ms.
                index = i + 5;
            }

            // When card 8 starts, cards 12 down to 8 are raised in turn, leaving card 8 topmost
            // and the centre column over both side columns.
            if (i == 8) {
                spreadAnimi.addListener(new ViewAnimatorListener(card) {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        for (int j = 12; j >= 8; j--) {
                            cards.get(j).bringToFront();
                        }
                    }
                });
            }

            spreadAnimi.setStartDelay(delay + index * 30);
            spreadAnimi.setDuration(400);

            AnimatorSet animator = new AnimatorSet();
            animator.playSequentially(spreadAnimi, createScaleAnimator(card, spreadAnimi.getStartDelay()));

            animators.add(animator);
        }
        return animators;
    }

    /**
     * Pulses to 1.5x width and 1.4x height. REVERSE with 5 repeats gives six 500 ms passes, 3000
     * ms in all, ending at normal scale because the pass count is even.
     */
    private ObjectAnimator createScaleAnimator(View card, long d) {
        ObjectAnimator scaleAnimi = ObjectAnimator.ofPropertyValuesHolder(card,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.4f));
        scaleAnimi.setDuration(500);
        scaleAnimi.setRepeatMode(ValueAnimator.REVERSE);
        scaleAnimi.setRepeatCount(5);
        // The scale starts 1200 - d ms after the move ends, near 1600 ms from the start; a d above
        // 1200 gives a negative delay.
        scaleAnimi.setStartDelay(1200 - d);
        return scaleAnimi;
    }

}
