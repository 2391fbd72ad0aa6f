/*
 * Plain stand-in for the Leonids particle library class of this name (not the real library, which
 * no registry here serves), with only the members the project calls. Each emit lays a view over the
 * parent on which copies of the drawable fly straight out of the emitter for the time to live; the
 * view then goes away.
 */
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

/**
 * The particles keep the drawable's own size, turn and opacity: the scale, rotation and fade-out
 * set here are not kept.
 */
public class ParticleSystem {

    private final ViewGroup parent;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private float speedMin;
    private float speedMax;
    private int angleMin = 0;
    private int angleMax = 360;

    public ParticleSystem(Activity activity, int maxParticles, Drawable drawable, long timeToLive) {
        this((ViewGroup) activity.findViewById(android.R.id.content), maxParticles, drawable, timeToLive);
    }

    public ParticleSystem(ViewGroup parent, int maxParticles, Drawable drawable, long timeToLive) {
        this.parent = parent;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    public void setSpeedRange(float speedMin, float speedMax) {
        setSpeedModuleAndAngleRange(speedMin, speedMax, 0, 360);
    }

    /**
     * Speeds in pixels a millisecond, angles in degrees (0 to the right, clockwise); a max angle below
     * the min angle runs on past 360, e.g. 270 to 90 covers the right half.
     */
    public void setSpeedModuleAndAngleRange(float speedMin, float speedMax, int angleMin, int angleMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = angleMin;
        this.angleMax = angleMax < angleMin ? angleMax + 360 : angleMax;
    }

    public void setScaleRange(float scaleMin, float scaleMax) {
    }

    public void setInitialRotationRange(int rotationMin, int rotationMax) {
    }

    public void setFadeOut(long fadeOut) {
    }

    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        emitWithGravity(emitter, Gravity.CENTER, particlesPerSecond, emittingTime);
    }

    /**
     * Throws at once the particles that particlesPerSecond gives over emittingTime (at most
     * maxParticles), at a random speed and angle each, from the middle of the emitter's side that
     * gravity names.
     */
    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond, int emittingTime) {
        int[] own = new int[2];
        int[] other = new int[2];
        parent.getLocationInWindow(own);
        emitter.getLocationInWindow(other);
        int left = other[0] - own[0];
        int top = other[1] - own[1];
        final Rect from = new Rect();
        Gravity.apply(gravity, 0, 0, new Rect(left, top, left + emitter.getWidth(), top + emitter.getHeight()),
                from, View.LAYOUT_DIRECTION_LTR);

        final float[] velocities = new float[2 * Math.min(maxParticles, particlesPerSecond * emittingTime / 1000)];
        for (int k = 0; k < velocities.length; k += 2) {
            double angle = Math.toRadians(angleMin + random.nextFloat() * (angleMax - angleMin));
            float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
            velocities[k] = speed * (float) Math.cos(angle);
            velocities[k + 1] = speed * (float) Math.sin(angle);
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(timeToLive);
        final View field = new View(parent.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                long age = animator.getCurrentPlayTime();
                int halfWidth = drawable.getIntrinsicWidth() / 2;
                int halfHeight = drawable.getIntrinsicHeight() / 2;
                for (int k = 0; k < velocities.length; k += 2) {
                    int x = from.left + (int) (velocities[k] * age);
                    int y = from.top + (int) (velocities[k + 1] * age);
                    drawable.setBounds(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
                    drawable.draw(canvas);
                }
            }
        };
        parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animator.addUpdateListener(animation -> field.invalidate());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(field);
            }
        });
        animator.start();
    }
}
