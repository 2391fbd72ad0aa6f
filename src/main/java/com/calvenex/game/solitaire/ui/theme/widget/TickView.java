/*
 * Draws its image revealed from left to right and then fades it out, as a one-shot tick animation.
 * onDraw clips to drawWidthPercent of the canvas width, and startAnimation drives that property
 * from 0 to 1 by name through the kept getter and setter before animating alpha to 0.
 * cancelAnimation is the only place the stored animator is cleared, so it must run before the
 * animation can be played again.
 */
package com.calvenex.game.solitaire.ui.theme.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Keep;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class TickView extends AppCompatImageView {
    private float drawWidthPercent = 1;
    private Animator animator;

    public TickView(Context context) {
        super(context);
    }

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // With drawWidthPercent at 0.5 on a canvas 200 px wide, the clip ends at x = 100, so only
        // the left half of the image is drawn.
        canvas.clipRect(0, 0, (int) (drawWidthPercent * canvas.getWidth()), canvas.getHeight());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public void startAnimation(Animator.AnimatorListener listener) {
        if(animator != null) {
            return;
        }

        // Restores full opacity, since a previous fade step leaves the view at alpha 0.
        setAlpha(1f);

        //生长动画
        final ObjectAnimator growthAnimator = ObjectAnimator.ofFloat(this, "drawWidthPercent", 0f, 1f);
        growthAnimator.setDuration(400);

        //消失动画
        final ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
        fadeAnimator.setDuration(300);
        // Played in sequence, the growth runs from 0 to 400 ms, and the fade waits a further 200
        // ms, running from 600 to 900 ms.
        fadeAnimator.setStartDelay(200);

        //构建动画集
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(growthAnimator, fadeAnimator);

        animator = set;
        if(listener != null) {
            // The listener is attached to the whole set, so its end callback fires after the fade,
            // not after the growth.
            animator.addListener(listener);
        }
        animator.start();
    }

    public void cancelAnimation() {
        if(animator == null) {
            return;
        }

        animator.cancel();
        animator = null;
    }

    /**
     * The animator reaches this property by its name through reflection, so the getter and setter
     * must keep these names.
     */
    @Keep
    public float getDrawWidthPercent() {
        return drawWidthPercent;
    }

    @Keep
    public void setDrawWidthPercent(float percent) {
        this.drawWidthPercent = percent;
        // Invalidating makes each animated value redraw with the new clip width.
        invalidate();
    }
}
