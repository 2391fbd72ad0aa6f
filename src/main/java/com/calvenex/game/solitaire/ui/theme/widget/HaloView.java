/*
 * Shows a frame background that pulses its own alpha between 0 and 1 while it is visible and
 * attached to a window. One repeating animator is built at construction; setVisibility and the
 * attach and detach callbacks start or cancel it, and the isStarted guards make repeated start or
 * stop calls do nothing extra.
 */
package com.calvenex.game.solitaire.ui.theme.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.unistudio.solitaire.R;

public class HaloView extends View {
    private ObjectAnimator pulseAnimator;

    public HaloView(Context context) {
        super(context);
        setupPulse();
    }

    public HaloView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPulse();
    }

    public HaloView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPulse();
    }

    private void setupPulse() {
        setBackgroundResource(R.drawable.fg_theme_frame);
        // A hardware layer lets each alpha frame be composited from the cached layer instead of
        // redrawing the background every frame.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        pulseAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        pulseAnimator.setDuration(500);
        // Infinite repeat in reverse mode fades in over 500 ms and back out over 500 ms, so one
        // bright-dim cycle takes 1 s.
        pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startPulse();
        } else {
            stopPulse();
        }
    }

    /**
     * A view inflated visible never passes through setVisibility, so the pulse also starts when
     * the view is attached, and it stops when the view leaves its window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startPulse();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPulse();
        super.onDetachedFromWindow();
    }

    private void stopPulse() {
        if(!pulseAnimator.isStarted()) {
            return;
        }

        pulseAnimator.cancel();
    }

    private void startPulse() {
        if(pulseAnimator.isStarted()) {
            return;
        }

        pulseAnimator.start();
    }
}
