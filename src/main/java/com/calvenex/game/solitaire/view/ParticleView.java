/*
 * Produces short-lived particles showing a random suit symbol, each flying in a straight line from
 * a start point and then recycled. ParticleSpawner.spawn takes a view from a weak-reference pool
 * or creates one, adds it to the parent, places it and calls animateFlight. The view registers
 * itself on its animator and forwards each callback to the one listener it was given. When the
 * flight ends, that listener removes the view from its parent and pushes it back onto the pool for
 * a later spawn; the pool and the random source are static and shared.
 */
package com.calvenex.game.solitaire.view;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.ViewGroup;

import com.unistudio.solitaire.R;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;

public class ParticleView extends AppCompatImageView implements Animator.AnimatorListener {

    /**
     * Holds only the listener from the latest animateFlight call; each call replaces it.
     */
    private Animator.AnimatorListener endListener;

    public ParticleView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Both dimensions become upper bounds, so the image may be smaller than the parent but
        // never larger.
        super.onMeasure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST));
    }

    public void animateFlight(int length, int angle, int flyDuration, Animator.AnimatorListener listener) {
        endListener = listener;

        // Angle is in degrees; sine drives x and cosine drives y, so 0 moves straight down the
        // screen and 90 moves right, e.g. length 100 at 90 gives xBy 100 and yBy about 0.
        double r = angle * (Math.PI / 180);
        double offsetX = Math.sin(r) * length;
        double offsetY = Math.cos(r) * length;
        // The moves are relative to the current position, which spawn has just set.
        animate().xBy((float) offsetX).yBy((float) offsetY).setListener(this).setDuration(flyDuration);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (endListener != null) {
            endListener.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (endListener != null) {
            endListener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (endListener != null) {
            endListener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (endListener != null) {
            endListener.onAnimationCancel(animation);
        }
    }

    public static class ParticleSpawner {

        private static final int[] particleImages = {R.drawable.ic_common_particle_club, R.drawable.ic_common_particle_diamond, R.drawable.ic_common_particle_heart, R.drawable.ic_common_particle_spade};
        /**
         * Shared pool of finished particles. Views are returned only when an animation ends, and
         * the pool is unbounded despite the initial capacity. They are held weakly, so the views of
         * a closed screen, which hold its context, do not keep it alive.
         */
        private static final Deque<WeakReference<ParticleView>> pool = new ArrayDeque<>(50);
        /**
         * Seeded from the clock, so images and jitter differ from run to run.
         */
        private static final Random random = new Random(System.currentTimeMillis());

        public static void spawn(ViewGroup parent, float x, float y, int radius, int angle, boolean randomness, int flyDuration) {
            ParticleView v = acquire(parent.getContext());
            parent.addView(v);
            v.setImageResource(pickRandomImage());
            // Jitter moves the start point onto a circle of one tenth the radius around (x, y):
            // radius 200 shifts it 20 px in a random direction.
            if (randomness) {
                double phi = random.nextDouble() * Math.PI * 2;
                x += Math.sin(phi) * (radius * 0.1F);
                y += Math.cos(phi) * (radius * 0.1F);
            }
            v.setX(x);
            v.setY(y);
            v.animateFlight(radius, angle, flyDuration, new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Detaching first means acquire can hand the view to a new parent without it
                    // still belonging to this one.
                    parent.removeView(v);
                    pool.push(new WeakReference<>(v));
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        private static int pickRandomImage() {
            int idx = random.nextInt(particleImages.length);
            return particleImages[idx];
        }

        private static ParticleView acquire(Context context) {
            // Pooled views keep their old position and drawable, both of which spawn overwrites;
            // one from another screen is not reused, as it would draw in that screen's context.
            WeakReference<ParticleView> ref = pool.pollFirst();
            ParticleView v = ref == null ? null : ref.get();
            if (v == null || v.getContext() != context) {
                v = new ParticleView(context);
            }
            return v;
        }
    }
}
