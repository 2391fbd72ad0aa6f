/*
 * A self-scheduling drawable that plays a one-shot animation of five stars in a 225 by 45 dp row.
 * start records the start time and begins a loop in which run invalidates the drawable and
 * schedules itself again about every 33 ms. draw turns the elapsed time into a phase and stops the
 * loop once 1800 ms have passed. Each star moves through three stages: the plain image inset
 * inward, then the selected image pushed out past its slot, then the selected image inset inward.
 * A listener hears each start and stop.
 */
package com.calvenex.game.solitaire.ui.rt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

import com.calvenex.game.solitaire.util.DensityUtil;
import com.unistudio.solitaire.R;

public class StarAnimationDrawable extends Drawable implements Animatable, Runnable {
    /**
     * The row is five slots of starSpacing wide (5 × 45 = 225 dp); this size is also reported as
     * the intrinsic and minimum size.
     */
    private final int totalWidth;
    private final int totalHeight;

    /**
     * These sizes only feed the insets: half the difference between two of them is a stage's
     * largest inset, in integer math, so (45 - 40) / 2 gives 2 when the sizes are 45 and 40 px.
     */
    private final int shrinkSize;
    private final int starSpacing;
    private final int growSize;

    private final Drawable starDrawable;
    private final Drawable selectedStarDrawable;

    private boolean running = false;

    /**
     * This is the animation clock value at start; before any start it is 0, so the elapsed time is
     * huge and draw stays blank.
     */
    private long startTime = 0L;

    private OnChangeListener changeListener;

    public StarAnimationDrawable(Context context) {
        totalWidth = DensityUtil.dpToPx(context, 225);
        totalHeight = DensityUtil.dpToPx(context, 45);
        shrinkSize = DensityUtil.dpToPx(context, 40);
        starSpacing = DensityUtil.dpToPx(context, 45);
        growSize = DensityUtil.dpToPx(context, 50);
        starDrawable = context.getResources().getDrawable(R.drawable.ic_rate_start);
        selectedStarDrawable = context.getResources().getDrawable(R.drawable.ic_rate_start_selected);
    }

    @Override
    public void draw(Canvas canvas) {
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;

        // After 1800 ms the loop stops and this frame draws nothing, so the drawable is empty once
        // it has finished.
        if (elapsed > 1800L) {
            stop();
            return;
        }

        // The phases are: 0–999 ms enter, mapped to percent 0–99; 1000–1499 ms hold the fully
        // entered frame; 1500–1800 ms exit, mapped to 0–100. For example, 1650 ms gives 150 × 100
        // / 300 = 50.
        if (elapsed < 1000L) {
            int percent = (int) (elapsed * 100 / 1000L);
            drawEnter(canvas, percent);
        } else if (elapsed >= 1500L) {
            int percent = (int) ((elapsed - 1500L) * 100 / 300L);
            drawExit(canvas, percent);
        } else {
            drawEnter(canvas, 100);
        }

    }

    private void drawExit(Canvas canvas, int percent) {
        // Exit runs the star stages backwards with all five stars in step: it starts at stage 100
        // and ends at stage 0, the plain star filling its slot.
        percent = 100 - percent;
        for (int i = 0; i < 5; ++i) {
            drawStar(canvas, starSpacing * i, percent);
        }
    }

    private void drawEnter(Canvas canvas, int percent) {
        // Scaling by 0.84 caps animatePercent at 84, which is where the last star's window (64–84)
        // ends. Star i animates while animatePercent is between 16i and 16i + 20, so neighbouring
        // windows overlap by 4.
        int animatePercent = (int) (percent * 0.84D);
        for (int i = 0; i < 5; ++i) {
            long startPos = i * 16L;
            long endPos = startPos + 20L;
            // Before its window, a star is drawn at stage 0 (plain, full slot); after its window,
            // it is drawn at stage 100.
            if (animatePercent < startPos) {
                drawStar(canvas, starSpacing * i, 0);
            } else if (animatePercent > endPos) {
                drawStar(canvas, starSpacing * i, 100);
            } else {
                // For example, animatePercent 42 for star 2 (window 32–52) gives (42 - 32) / 0.2 =
                // 50, halfway through its stages.
                drawStar(canvas, starSpacing * i, (int) ((animatePercent - startPos) / 0.2F));
            }
        }
    }


    private void drawStar(Canvas canvas, int x, int percent) {
        // Splits 0–100 into thirds and rescales each third to 0–100: percent 50 falls in the
        // middle third and gives (50 - 33) / 0.33 ≈ 51 into the growing stage.
        if (percent <= 33) {
            drawStarNormal(canvas, x, (int) (percent / 0.33F));
        } else if (percent <= 66) {
            drawStarGrowing(canvas, x, (int) ((percent - 33) / 0.33F));
        } else {
            drawStarShrinking(canvas, x, (int) ((percent - 66) / 0.34F));
        }
    }

    private void drawStarNormal(Canvas canvas, int x, int percent) {
        // The offset insets all four sides in whole pixels: a positive offset draws the star
        // smaller than its slot, and a negative one draws it larger.
        int offset = (starSpacing - shrinkSize) / 2;
        offset = offset * percent / 100;
        starDrawable.setBounds(x + offset, offset ,
                x + starSpacing - offset, totalHeight - offset);
        starDrawable.draw(canvas);
    }

    private void drawStarGrowing(Canvas canvas, int x, int percent) {
        // shrinkSize is smaller than growSize, so this offset is negative: with 40 and 50 px it
        // reaches (40 - 50) / 2 = -5, spreading the star 5 px past its slot on each side.
        int offset = (shrinkSize - growSize) / 2;
        offset = offset * percent / 100;
        selectedStarDrawable.setBounds(x + offset, offset,
                x + starSpacing - offset, totalHeight - offset);
        selectedStarDrawable.draw(canvas);
    }

    private void drawStarShrinking(Canvas canvas, int x, int precent) {
        // The offset is positive again here, so the selected star is inset by up to half of
        // growSize minus starSpacing.
        int offset = (growSize - starSpacing) / 2;
        offset = offset * precent / 100;
        selectedStarDrawable.setBounds(x + offset, offset,
                x + starSpacing - offset, totalHeight - offset);
        selectedStarDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getOpacity() {
        // Translucent, because frames leave parts of the bounds undrawn; after the animation ends,
        // nothing at all is drawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return totalWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return totalHeight;
    }

    @Override
    public int getMinimumWidth() {
        return totalWidth;
    }

    @Override
    public int getMinimumHeight() {
        return totalHeight;
    }

    @Override
    public void start() {
        // A repeated start while running neither restarts the clock nor notifies the listener
        // again.
        if (!isRunning()) {
            running = true;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            // run draws the first frame at once and queues the next one. scheduleSelf only works
            // if a Callback, such as a host view, is set on this drawable; otherwise the loop
            // never advances.
            run();
            if (changeListener != null) changeListener.onChange(true);
        }
    }

    @Override
    public void stop() {
        if (isRunning()) {
            // Removing the pending frame ends the loop; draw also reaches stop once 1800 ms have
            // passed.
            unscheduleSelf(this);
            running = false;
            if (changeListener != null) changeListener.onChange(false);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        invalidateSelf();
        // This gives about 30 frames per second; each frame queues the next until stop removes it.
        scheduleSelf(this, AnimationUtils.currentAnimationTimeMillis() + 33L);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.changeListener = listener;
    }

    public interface OnChangeListener {
        void onChange(boolean running);
    }
}
