/*
 * Builds the wave and shine views in code without an image, attaches them, starts the wave
 * animation, steps the looper and draws the whole tree. The test has no assertions and passes when
 * none of these steps throws.
 */
package com.calvenex.game.solitaire.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsBuiltInCodeTest {

    /** Built in code, with no image given, the ripple and shine views start and draw without one. */
    @Test
    public void waveAndShineViewsWithoutImageStartAndDraw() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        WaveView wave = new WaveView(activity);
        ShineImageView shine = new ShineImageView(activity);
        root.addView(wave, new FrameLayout.LayoutParams(40, 40));
        root.addView(shine, new FrameLayout.LayoutParams(40, 40));

        // The animations start only after both views are attached with 40 by 40 layout params.
        wave.startAnimations();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Drawing into a 40 by 40 bitmap runs each view's draw path with no image set.
        root.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }
}
