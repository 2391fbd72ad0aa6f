/*
 * A row of star images inflated from a layout that works as a rating bar. Tapping the star at
 * index i sets the rate to i + 1, selects stars 0..i and notifies one listener. Each star's index
 * is stored as a view tag during inflation. Pressing a star copies its pressed state onto the
 * stars to its left, so the whole run up to the finger grows together.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.unistudio.solitaire.R;

public class RtView extends FrameLayout {
    private LinearLayout starLayout;
    /**
     * The number of selected stars, from 0 to the child count; it starts at 0 with no star
     * selected.
     */
    private int rate;
    private OnStarChangeListener starChangeListener;

    public RtView(Context context) {
        super(context);
        initViews();
    }

    public RtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RtView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_rate, this, true);
        starLayout = findViewById(R.id.llStart);

        // Every child of the star row is cast to RtImageView, so that row may hold only
        // RtImageView children or inflation fails here.
        int count = starLayout.getChildCount();
        for (int i = 0; i < count; ++i) {
            RtImageView rtImageView = (RtImageView) starLayout.getChildAt(i);
            setStarIndex(rtImageView, i);
            rtImageView.setOnClickListener(v -> {
                onStarClicked(v);
            });
            rtImageView.setOnPressedChangeListener((iv, pressed) -> {
                applyPressed(iv, pressed);
            });
        }
    }

    private void setStarIndex(View view, int index) {
        view.setTag(R.id.index, index);
    }

    private int getStarIndex(View view) {
        return (int) view.getTag(R.id.index);
    }

    private void applyPressed(RtImageView iv, boolean pressed) {
        int index = getStarIndex(iv);
        // The loop stops before index because the pressed star has already handled itself:
        // pressing index 2 presses stars 0 and 1. Each of those setPressed calls re-enters
        // dispatchSetPressed, whose listener again presses only stars further left.
        for (int i = 0; i < index; ++i) {
            RtImageView rtImageView = (RtImageView) starLayout.getChildAt(i);
            rtImageView.setPressed(pressed);
        }
    }

    private void onStarClicked(View starView) {
        int index = getStarIndex(starView);
        // Index 0 gives rate 1. A tap always selects at least one star, so rate 0 can be reached
        // only through setRate.
        setRate(index + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exact specs from the parent are turned into AT_MOST with the same size, so the row can
        // take its content size instead of being forced to fill the given size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        // With five children, rates 0 through 5 are accepted, and -1 or 6 throw.
        if (rate < 0 || rate > starLayout.getChildCount()) throw new RuntimeException("Illegal rate: " + rate);

        this.rate = rate;
        for (int i = 0; i < starLayout.getChildCount(); ++i) {
            RtImageView rtImageView = (RtImageView) starLayout.getChildAt(i);
            boolean isSelected = i < rate;
            rtImageView.setSelected(isSelected);
        }
        // The listener fires on every call, even when the rate is unchanged or set from code.
        if (starChangeListener != null) starChangeListener.onStarChange(rate);
    }

    public void setOnStarChangeListener(OnStarChangeListener starChangeListener) {
        this.starChangeListener = starChangeListener;
    }

    public interface OnStarChangeListener {
        void onStarChange(int rate);
    }
}
