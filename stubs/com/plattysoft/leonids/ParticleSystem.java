// A small stand-in for outside code that is not served (com.plattysoft.leonids particle library);
// not the real library. Only the members that this project calls.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Throws copies of one drawable out of a view: each particle flies straight at a random speed
 * (pixels per millisecond) and angle (degrees, 0 to the right, clockwise), lives timeToLive ms and
 * fades out over its last fadeOut ms. The particles are drawn on a view laid over the parent.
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
    private float scaleMin = 1;
    private float scaleMax = 1;
    private int rotationMin;
    private int rotationMax;
    private long fadeOut;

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

    /** A max angle below the min angle runs on past 360, e.g. 270 to 90 covers the right half. */
    public void setSpeedModuleAndAngleRange(float speedMin, float speedMax, int angleMin, int angleMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = angleMin;
        this.angleMax = angleMax < angleMin ? angleMax + 360 : angleMax;
    }

    public void setScaleRange(float scaleMin, float scaleMax) {
        this.scaleMin = scaleMin;
        this.scaleMax = scaleMax;
    }

    public void setInitialRotationRange(int rotationMin, int rotationMax) {
        this.rotationMin = rotationMin;
        this.rotationMax = rotationMax;
    }

    public void setFadeOut(long fadeOut) {
        this.fadeOut = fadeOut;
    }

    /** Emits from the emitter's centre. */
    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        emitWithGravity(emitter, Gravity.CENTER, particlesPerSecond, emittingTime);
    }

    /**
     * Emits from the side of the emitter that gravity names (TOP, BOTTOM, START, END, ...), at a
     * random point along that side, for emittingTime ms.
     */
    public void emitWithGravity(View emitter, int gravity, final int particlesPerSecond, final int emittingTime) {
        int[] own = new int[2];
        int[] other = new int[2];
        parent.getLocationInWindow(own);
        emitter.getLocationInWindow(other);
        final float left = other[0] - own[0];
        final float top = other[1] - own[1];
        final float width = emitter.getWidth();
        final float height = emitter.getHeight();
        final int g = Gravity.getAbsoluteGravity(gravity, View.LAYOUT_DIRECTION_LTR);

        final ParticleField field = new ParticleField(parent.getContext());
        parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(emittingTime + timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int emitted;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = animation.getCurrentPlayTime();
                int due = (int) (particlesPerSecond * Math.min(now, emittingTime) / 1000);
                for (; emitted < due && field.alive(now) < maxParticles; emitted++) {
                    Particle p = new Particle();
                    p.born = now;
                    p.x = pick(g & Gravity.HORIZONTAL_GRAVITY_MASK, Gravity.LEFT, Gravity.RIGHT,
                            Gravity.CENTER_HORIZONTAL, left, width);
                    p.y = pick(g & Gravity.VERTICAL_GRAVITY_MASK, Gravity.TOP, Gravity.BOTTOM,
                            Gravity.CENTER_VERTICAL, top, height);
                    double angle = Math.toRadians(angleMin + random.nextFloat() * (angleMax - angleMin));
                    float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
                    p.vx = speed * (float) Math.cos(angle);
                    p.vy = speed * (float) Math.sin(angle);
                    p.rotation = rotationMin + random.nextFloat() * (rotationMax - rotationMin);
                    p.scale = scaleMin + random.nextFloat() * (scaleMax - scaleMin);
                    field.particles.add(p);
                }
                field.now = now;
                field.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(field);
            }
        });
        animator.start();
    }

    /** A point on one axis of the emitter: its start, end or middle by gravity, else at random. */
    private float pick(int gravity, int start, int end, int centre, float from, float size) {
        if (gravity == start) {
            return from;
        } else if (gravity == end) {
            return from + size;
        } else if (gravity == centre) {
            return from + size / 2;
        }
        return from + random.nextFloat() * size;
    }

    private static class Particle {
        long born;
        float x, y, vx, vy, rotation, scale;
    }

    private class ParticleField extends View {
        final List<Particle> particles = new ArrayList<>();
        long now;

        ParticleField(Context context) {
            super(context);
        }

        int alive(long time) {
            int count = 0;
            for (Particle p : particles) {
                if (time - p.born < timeToLive) {
                    count++;
                }
            }
            return count;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int halfWidth = drawable.getIntrinsicWidth() / 2;
            int halfHeight = drawable.getIntrinsicHeight() / 2;
            for (Particle p : particles) {
                long age = now - p.born;
                if (age >= timeToLive) {
                    continue;
                }
                long left = timeToLive - age;
                drawable.setAlpha(fadeOut > 0 && left < fadeOut ? (int) (255 * left / fadeOut) : 255);
                canvas.save();
                canvas.translate(p.x + p.vx * age, p.y + p.vy * age);
                canvas.rotate(p.rotation);
                canvas.scale(p.scale, p.scale);
                drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
                drawable.draw(canvas);
                canvas.restore();
            }
            drawable.setAlpha(255);
        }
    }
}
