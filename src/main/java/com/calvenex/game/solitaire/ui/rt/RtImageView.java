/*
 * An image view that grows by five percent while pressed and passes each press-state dispatch to
 * one optional listener, which lets a parent view copy the press onto other views.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RtImageView extends AppCompatImageView {
    /**
     * Holds a single listener; setting a new one replaces the old one, and null turns notification
     * off.
     */
    private OnPressedChangeListener pressedListener;

    public RtImageView(Context context) {
        super(context);
    }

    public RtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The scale is set to exactly 1.0 on release rather than divided back, so repeated presses
     * never stack the enlargement; the listener runs after the scale change.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        if (pressed) {
            setScaleX(1.05F);
            setScaleY(1.05F);
        } else {
            setScaleX(1.0F);
            setScaleY(1.0F);
        }
        if (pressedListener != null) {
            pressedListener.onPressedChange(this, pressed);
        }
    }

    public void setOnPressedChangeListener(OnPressedChangeListener l) {
        this.pressedListener = l;
    }

    public interface OnPressedChangeListener {
        void onPressedChange(RtImageView iv, boolean pressed);
    }
}
