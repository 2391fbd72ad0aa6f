/*
 * Renders a win banner with two counter-rotating lights and a stream of particles. During
 * measurement it rewrites the display density of both the application's and the view's resources,
 * so that 360 density-independent pixels span the shorter side of the screen. That density is
 * computed once per process. While the view is attached, the lights turn and a main-thread task
 * spawns a burst of particles around the small light every 40 ms.
 */
package com.calvenex.game.solitaire.ui.victory.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvenex.game.solitaire.view.ParticleView;
import com.unistudio.solitaire.R;

import java.util.Random;

public class WinView extends FrameLayout {

    /**
     * Shared by all instances, seeded from the clock, and used only for particle start angles.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    private ImageView smallLightView;
    private ImageView bigLightView;
    private FrameLayout particleLayout;
    private ObjectAnimator smallLightAnimation;
    private ObjectAnimator bigLightAnimation;
    /**
     * Cached across instances. Zero means not yet computed, so the first measure fills these
     * values and later measures reuse them.
     */
    private static float density = 0;
    private static int densityDpi = 0;

    public WinView(Context context) {
        super(context);
        initViews();
    }

    public WinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
        LayoutInflater.from(getContext()).inflate(R.layout.view_win, this, true);
        smallLightView = findViewById(R.id.ivLightSmall);
        bigLightView = findViewById(R.id.ivLightBig);
        particleLayout = findViewById(R.id.flParticle);

        LinearInterpolator interpolator = new LinearInterpolator();

        smallLightAnimation = ObjectAnimator.ofFloat(smallLightView, "rotation", 0f, 360f);
        smallLightAnimation.setRepeatCount(ValueAnimator.INFINITE);
        smallLightAnimation.setInterpolator(interpolator);
        smallLightAnimation.setDuration(10000);

        bigLightAnimation = ObjectAnimator.ofFloat(bigLightView, "rotation", 360f, 0f);
        bigLightAnimation.setRepeatCount(ValueAnimator.INFINITE);
        bigLightAnimation.setInterpolator(interpolator);
        bigLightAnimation.setDuration(10000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int designWidth = 360;

        setCustomDensity(designWidth);

        Resources resources = getContext().getApplicationContext().getResources();
        int viewWidth = (int) resources.getDimension(R.dimen.win_view_width);
        int viewHeight = (int) resources.getDimension(R.dimen.win_view_height);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    private void setCustomDensity(int designWidth) {
        DisplayMetrics appDisplayMetrics = getContext().getApplicationContext().getResources().getDisplayMetrics();
        if (density == 0 || densityDpi == 0) {
            // For example, a 1080 by 1920 pixel screen gives 1080 / 360 = 3.0, and densityDpi 480,
            // which is the 160-dpi baseline times 3.
            density = (float) Math.min(appDisplayMetrics.widthPixels, appDisplayMetrics.heightPixels) / (float) (designWidth);
            densityDpi = (int) (160 * density);
        }

        // Both sets of metrics are overwritten on every measure. Because scaledDensity is set
        // equal to density, text sizes no longer include the user's font scale.
        appDisplayMetrics.density = appDisplayMetrics.scaledDensity = density;
        appDisplayMetrics.densityDpi = densityDpi;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        displayMetrics.density = displayMetrics.scaledDensity = density;
        displayMetrics.densityDpi = densityDpi;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        smallLightAnimation.start();
        bigLightAnimation.start();
        handler.postDelayed(spawnParticlesTask, 40);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending callback is what stops the self-reposting loop once the view is
        // detached.
        handler.removeCallbacks(spawnParticlesTask);
        smallLightAnimation.cancel();
        bigLightAnimation.cancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable spawnParticlesTask = new Runnable() {
        @Override
        public void run() {
            int left = smallLightView.getLeft();
            int right = smallLightView.getRight();
            int top = smallLightView.getTop();
            int bottom = smallLightView.getBottom();
            int centerX = (left + right) / 2;
            int centerY = (top + bottom) / 2;
            // For example, left 30 and right 330 give a centre x of 180 and a start radius of (30
            // - 330) / 3 = -100. The start angle falls between -90 and 89 degrees.
            int startRadius = (left - right) / 3;
            int startAngle = random.nextInt(180) - 90;
            // These values are zero before the small light is laid out. Returning here also skips
            // the repost, so no more particles spawn until the next attach.
            if (centerX == 0 || centerY == 0 || startRadius == 0) {
                return;
            }

            ParticleView.ParticleSpawner.spawn(particleLayout, centerX, centerY, startRadius,
                    startAngle, true, 2000);

            // Reposting itself every 40 ms keeps a steady stream of bursts on the main looper.
            handler.postDelayed(this, 40);
        }
    };
}
