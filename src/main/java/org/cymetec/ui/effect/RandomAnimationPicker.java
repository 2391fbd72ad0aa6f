/*
 * Picks an animation shape at random, builds the matching BasePathAnimation and returns its
 * AnimatorSetGroup. Two static fields shared by all calls drive the choice: the pool of types not
 * yet used in this round and the type returned last. Every type therefore plays once per round,
 * and none plays twice in a row. Constants map to classes whose names differ from them, so the
 * switch alone decides what a constant shows.
 */
package org.cymetec.ui.effect;

import android.animation.Animator;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.cymetec.ui.effect.animation.ArcSpreadAnimation;
import org.cymetec.ui.effect.animation.BasePathAnimation;
import org.cymetec.ui.effect.animation.BurstAnimation;
import org.cymetec.ui.effect.animation.CircleAnimation;
import org.cymetec.ui.effect.animation.DiamondAnimation;
import org.cymetec.ui.effect.animation.DiamondPathAnimation;
import org.cymetec.ui.effect.animation.HeartAnimation;
import org.cymetec.ui.effect.animation.PentagonPathAnimation;
import org.cymetec.ui.effect.animation.RhombusPathAnimator;
import org.cymetec.ui.effect.animation.ScatterAnimation;
import org.cymetec.ui.effect.animation.SpiralAnimator;
import org.cymetec.ui.effect.animation.TriangleOrbitAnimator;
import org.cymetec.ui.effect.animation.TrianglePathAnimation;
import org.cymetec.ui.effect.animation.TrianglePathAnimator;
import org.cymetec.ui.effect.animation.WavePathAnimator;

public class RandomAnimationPicker {
    /**
     * This is a mutable copy of all constants, because nextType removes each pick from it.
     */
    private static List<AnimationType> types = new ArrayList<>(Arrays.asList(AnimationType.values()));
    private static AnimationType lastType;

    public static <T extends View> AnimatorSetGroup playRandom(List<List<T>> viewGroups, float viewSize, float padding, float width, float height, Animator.AnimatorListener adapter) {
        AnimationType type = nextType();
        BasePathAnimation animation = null;
        // Every constant has a case, so animation is non-null at the return; a new constant needs
        // a case here as well.
        switch (type) {
            case SCATTER:
                animation = new ScatterAnimation();
                break;
            case SQUARE:
                animation = new SpiralAnimator();
                break;
            case RING:
                animation = new ArcSpreadAnimation();
                break;
            case WAVE:
                animation = new BurstAnimation();
                break;
            case ORBIT:
                animation = new WavePathAnimator();
                break;
            case ZIGZAG:
                animation = new PentagonPathAnimation();
                break;
            case SPIRAL:
                animation = new TrianglePathAnimation();
                break;
            case BOUNCE:
                animation = new TriangleOrbitAnimator();
                break;
            case CIRCLE:
                animation = new CircleAnimation();
                break;
            case TRIANGLE:
                animation = new RhombusPathAnimator();
                break;
            case DIAMOND:
                animation = new DiamondAnimation();
                break;
            case LINE:
                animation = new TrianglePathAnimator();
                break;
            case HEART:
                animation = new HeartAnimation();
                break;
            case STAR:
                animation = new DiamondPathAnimation();
                break;
        }

        return animation.createAnimation(viewGroups, viewSize, padding, width, height, adapter);
    }

    /**
     * Draws again while the draw equals lastType. Within a round lastType is already out of the
     * pool, so the retry matters only after a refill. For example, if HEART ended a round, the
     * fresh 14-entry pool still holds HEART and the loop redraws until it gets another type.
     */
    static AnimationType nextType() {
        Random random = new Random();
        AnimationType type;

        do {
            type = types.get(random.nextInt(types.size()));
        } while (type == lastType);
        types.remove(type);

        lastType = type;
        // Refilling as soon as the pool empties means nextInt never receives 0.
        if (types.isEmpty()) {
            types = new ArrayList<>(Arrays.asList(AnimationType.values()));
            lastType = type;
        }
        return type;
    }

    enum AnimationType {
        SCATTER,
        RING,
        SQUARE,
        WAVE,
        ORBIT,
        ZIGZAG,
        SPIRAL,
        BOUNCE,
        CIRCLE,
        TRIANGLE,
        DIAMOND,
        LINE,
        HEART,
        STAR
    }
}
