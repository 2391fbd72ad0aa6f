/*
 * Paints a vertical strip split down the middle, with a dark gradient in the left half and a light
 * one in the right, both running top to bottom. The gradients depend on the view height, so
 * onLayout rebuilds them whenever the bounds change, and every draw reuses them.
 */
package com.calvenex.game.solitaire.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class VerticalSplitLine extends View {

    private final static int[] darkColors = new int[]{0x142600, 0x80142600, 0x80142600, 0x142600};
    private final static int[] lightColors = new int[]{0x66FF66, 0x3366FF66, 0x3366FF66, 0x66FF66};
    /**
     * The stops pair with the colour arrays: in a 100 px tall view the colour changes only in the
     * top 20 px and the bottom 20 px, and holds steady between 20 and 80.
     */
    private final static float[] gradientStops = new float[]{0.0f, 0.2f, 0.8f, 1.0f};
    private final Paint paint;
    private LinearGradient leftShader;
    private LinearGradient rightShader;

    public VerticalSplitLine(Context context) {
        super(context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public VerticalSplitLine(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public VerticalSplitLine(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerticalSplitLine(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            createGradients(bottom - top);
        }
    }

    private void createGradients(int height) {
        leftShader = new LinearGradient(0, 0, 0, height, darkColors, gradientStops, Shader.TileMode.CLAMP);
        rightShader = new LinearGradient(0, 0, 0, height, lightColors, gradientStops, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer halving gives the odd pixel to the right half: a width of 5 makes the left half
        // 2 px and the right half 3 px.
        int hw = getWidth() / 2;
        int height = getHeight();

        paint.setShader(leftShader);
        canvas.drawRect(0, 0, hw, height, paint);

        paint.setShader(rightShader);
        canvas.drawRect(hw, 0, getWidth(), getHeight(), paint);
    }
}
