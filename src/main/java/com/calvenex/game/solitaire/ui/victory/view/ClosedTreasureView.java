/*
 * Inflates a closed-treasure layout into itself and sets up the small glow and the bonus label
 * once, in the constructor. The glow's rotation is tied to window attachment and never runs while
 * the view is detached.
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
import android.widget.TextView;

import com.unistudio.solitaire.R;

import java.util.Locale;

/**
 * Closed treasure with a glow that turns slowly and without end while the view is attached.
 */
public class ClosedTreasureView extends ConstraintLayout {
    private ImageView lightSmallView;
    private TextView extraBonusView;
    private ObjectAnimator lightSmallAnimator;

    public ClosedTreasureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_closed_treasure, this, true);
        lightSmallView = findViewById(R.id.ivTreasureLightSmall);
        extraBonusView = findViewById(R.id.tvExtraBonus);

        final LinearInterpolator interpolator = new LinearInterpolator();

        // Going from 0 to 360 degrees over 10 seconds with a linear interpolator and infinite
        // repeats gives a steady 36 degrees per second, with no pause at each wrap.
        lightSmallAnimator = ObjectAnimator.ofFloat(lightSmallView, "rotation", 0, 360);
        lightSmallAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightSmallAnimator.setInterpolator(interpolator);
        lightSmallAnimator.setDuration(10000);

        // A width of 2 is only a minimum, so the value 1000, printed with no decimals, shows as
        // +1000%.
        extraBonusView.setText(String.format(Locale.getDefault(), "+%2.0f%%",
                1000f));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lightSmallAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancel ends the infinite repeat, and the next attach restarts the rotation from 0
        // degrees.
        lightSmallAnimator.cancel();
    }
}
