/*
 * Inflates a coin-heap layout into itself and builds one linear, endlessly repeating animator that
 * turns the light once every 10 seconds. The animator is created once and is only started or
 * cancelled as the view attaches and detaches.
 */
package com.calvenex.game.solitaire.ui.victory.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.unistudio.solitaire.R;

/**
 * Coin heap with a light that rotates endlessly about its bottom centre while the view is
 * attached.
 */
public class CoinHeapView extends FrameLayout {
    private ImageView lightView;
    private ObjectAnimator lightAnimator;

    public CoinHeapView(Context context) {
        super(context);

        initViews();
    }

    public CoinHeapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public CoinHeapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_coin_heap, this, true);
        lightView = findViewById(R.id.ivLight);

        final LinearInterpolator interpolator = new LinearInterpolator();

        lightAnimator = ObjectAnimator.ofFloat(lightView, "rotation", 0, 360);
        // Infinite repeats never end on their own, so cancelling on detach is what stops the
        // rotation.
        lightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightAnimator.setInterpolator(interpolator);
        lightAnimator.setDuration(10000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lightAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lightAnimator.cancel();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The pivot is reset after every layout because the light's size is known only once it has
        // been laid out. For example, a light 200 wide and 300 tall pivots at (100, 300), its
        // bottom centre.
        lightView.setPivotX(lightView.getWidth() / 2);
        lightView.setPivotY(lightView.getHeight());
    }
}
