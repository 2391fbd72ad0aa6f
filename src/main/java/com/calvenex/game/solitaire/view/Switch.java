/*
 * A two-state toggle that swaps a whole ConstraintSet on its inflated content rather than drawing
 * a thumb itself. The off layout is copied from the inflated view and the on layout from a
 * separate constraint resource. setSelected applies one of them and sets the matching label, while
 * a click goes through setSelectedAnimated so the change is animated and reported to the listener.
 */
package com.calvenex.game.solitaire.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.unistudio.solitaire.R;

public class Switch extends FrameLayout {

    private final ConstraintSet offConstraints = new ConstraintSet();
    private final ConstraintSet onConstraints = new ConstraintSet();

    private ConstraintLayout contentLayout;
    private ImageView thumbView;
    private TextView textView;

    private String onText;
    private String offText;

    private OnSelectedStateChangeListener selectedListener;

    public Switch(Context context) {
        super(context);
        initViews();
    }

    public Switch(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public Switch(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_switch_off, this, true);

        contentLayout = findViewById(R.id.clContent);
        thumbView = findViewById(R.id.ivThumb);
        textView = findViewById(R.id.tvText);

        // Must follow inflation, because it copies the current constraints of the content layout
        // just found and uses them as the off state.
        offConstraints.clone(contentLayout);
        onConstraints.clone(getContext(), R.layout.constraint_switch_on);

        Resources res = getResources();
        onText = res.getString(R.string.common_on);
        offText = res.getString(R.string.common_off);

        // Registered through super because the overridden setOnClickListener discards every
        // listener passed to it.
        super.setOnClickListener(this::onToggleClicked);
    }

    private void onToggleClicked(View view) {
        setSelectedAnimated(!isSelected(), true);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // The thumb grows by 5% while pressed and returns to normal size on release.
        if (pressed) {
            thumbView.setScaleX(1.05f);
            thumbView.setScaleY(1.05f);
        } else {
            thumbView.setScaleX(1f);
            thumbView.setScaleY(1f);
        }
    }

    public void setSelectedAnimated(boolean selected, boolean animated) {
        if (animated) {
            // The transition must begin before setSelected changes the constraints, or the change
            // is not captured and animated.
            TransitionManager.beginDelayedTransition(this);
        }
        setSelected(selected);
        // The listener fires on every call, even when the state is unchanged; plain setSelected
        // never notifies it.
        if (selectedListener != null) {
            selectedListener.onSelectedStateChange(selected);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            onConstraints.applyTo(contentLayout);
            textView.setText(onText);
        } else {
            offConstraints.applyTo(contentLayout);
            textView.setText(offText);
        }
    }

    public void setOnSelectedStateChangeListener(OnSelectedStateChangeListener listener) {
        this.selectedListener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // should not use view.setOnClickListener
    }

    public interface OnSelectedStateChangeListener {
        void onSelectedStateChange(boolean selected);
    }
}
