/*
 * Draws two copies of one bitmap that keep growing from 0.8 to 1.1 times the view size while
 * fading in and out, giving an expanding ripple. startAnimations creates one looping ValueAnimator
 * per copy. Each animator writes its copy's rectangle and alpha into shared lists and invalidates,
 * and onDraw reads those lists only while running is set. stopAnimations, also called on detach,
 * clears the flag and cancels the animators.
 */
package com.calvenex.game.solitaire.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws pulsing, fading copies of a bitmap
 *
 */
public class WaveView extends View {

    private boolean running;
    private Bitmap bitmap;
    private Paint paint;
    private Rect srcRect;
    private List<RectF> rects;
    private List<Float> alphas;
    private List<ValueAnimator> animators;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attr) {
        super(context, attr);

        // Index 0 is read as the bitmap resource. If the resource is missing, decodeResource
        // returns null; srcRect is then left empty, and startAnimations does nothing.
        TypedArray t = context.obtainStyledAttributes(attr, com.common.ui.widget.R.styleable.WaveView);

        int resource = t.getResourceId(com.common.ui.widget.R.styleable.WaveView_wave_src, 0);
        bitmap = BitmapFactory.decodeResource(getResources(), resource);
        t.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        srcRect = bitmap == null ? new Rect() : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        rects = new ArrayList<>();
        alphas = new ArrayList<>();
        // Two ripples; the lists move in step, so rects.get(i) and alphas.get(i) describe the same
        // copy.
        for (int i = 0; i < 2; i++) {
            rects.add(new RectF());
            alphas.add(0f);
        }

        animators = new ArrayList<>();
    }

    public void startAnimations() {
        if (bitmap == null) {
            return;
        }

        // Keeps a second set of animators from being layered over the ones already running.
        if (running) {
            return;
        }

        running = true;

        animators.clear();
        for (int i = 0; i < rects.size(); i++) {
            RectF rect = rects.get(i);

            // The keyframes are evenly spaced, so with the linear interpolator the scale rises
            // steadily: fraction 0.5 gives 0.95.
            ValueAnimator va = ValueAnimator.ofFloat(0.8f, 0.95f, 1.1f);
            int idx = i;
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    // Alpha forms a triangle over each cycle and peaks at the midpoint: fraction
                    // 0.25 gives 0.5, 0.5 gives 1 and 0.75 gives 0.5.
                    if (fraction < 0.5f) {
                        alphas.set(idx, 0f + 1f * fraction / 0.5f);
                    } else {
                        alphas.set(idx, 1f - 1f * (fraction - 0.5f) / 0.5f);
                    }

                    int w = getWidth();
                    int h = getHeight();
                    float left = w / 2f;
                    float top = h / 2f;
                    float scale = (float) animation.getAnimatedValue();
                    // The rect is centred and scaled from the view size: in a 200 px wide view,
                    // scale 0.8 spans x 20 to 180.
                    rect.set(left - w * scale / 2, top - h * scale / 2, left + w * scale / 2, top + h * scale / 2);
                    invalidate();
                }
            });
            // These run until stopAnimations or detach.
            va.setRepeatCount(ValueAnimator.INFINITE);
            va.setDuration(2000);
            // The second ripple starts 1.5 s after the first, which keeps the two out of phase.
            va.setStartDelay(i * 1500);
            va.setInterpolator(new LinearInterpolator());
            va.start();

            animators.add(va);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimations();
    }

    public void stopAnimations() {
        running = false;
        for (ValueAnimator va : animators) {
            // isStarted also covers the second ripple while it still waits out its start delay.
            if (va != null && va.isStarted()) {
                va.cancel();
            }
        }
        animators.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn while stopped, so the invalidate in stopAnimations clears the ripples.
        if (running) {
            for (int i = 0; i < rects.size(); i++) {
                RectF rect = rects.get(i);
                // Stored alphas run from 0 to 1 and are scaled here to the paint's 0-255 range.
                paint.setAlpha((int) (alphas.get(i) * 255));
                canvas.drawBitmap(bitmap, srcRect, rect, paint);
            }
        }
    }
}
