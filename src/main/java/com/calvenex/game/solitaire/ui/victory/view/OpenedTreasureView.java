/*
 * Inflates an opened-treasure layout with a big and a small glow and gives each its own linear,
 * endlessly repeating rotation. Both start together on attach and are cancelled together on
 * detach.
 */
package com.calvenex.game.solitaire.ui.victory.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.unistudio.solitaire.R;

/**
 * Opened treasure with two glows turning in opposite directions, each at one turn every 10
 * seconds while the view is attached.
 */
public class OpenedTreasureView extends ConstraintLayout {
    private ImageView bigLightView;
    private ImageView smallLightView;
    private ObjectAnimator lightSmallAnimator;
    private ObjectAnimator lightBigAnimator;

    public OpenedTreasureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_opened_treasure, this, true);
        bigLightView = findViewById(R.id.ivTreasureLightBig);
        smallLightView = findViewById(R.id.ivTreasureLightSmall);

        final LinearInterpolator interpolator = new LinearInterpolator();

        lightSmallAnimator = ObjectAnimator.ofFloat(smallLightView, "rotation", 0, 360);
        lightSmallAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightSmallAnimator.setInterpolator(interpolator);
        lightSmallAnimator.setDuration(10000);

        // Going from 360 to 0 turns the big glow counter-clockwise, while the small glow, going
        // from 0 to 360, turns clockwise. Both share one interpolator, which keeps no state.
        lightBigAnimator = ObjectAnimator.ofFloat(bigLightView, "rotation", 360, 0);
        lightBigAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightBigAnimator.setInterpolator(interpolator);
        lightBigAnimator.setDuration(10000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lightSmallAnimator.start();
        lightBigAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lightSmallAnimator.cancel();
        // Both are cancelled so that neither keeps running once the view leaves the window.
        lightBigAnimator.cancel();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only the big glow's pivot moves, to its bottom centre, after each layout once its size
        // is known. The small glow keeps the default pivot at its centre.
        bigLightView.setPivotX(bigLightView.getWidth() / 2);
        bigLightView.setPivotY(bigLightView.getHeight());
    }
}
