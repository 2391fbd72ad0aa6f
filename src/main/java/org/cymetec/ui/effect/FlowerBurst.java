/*
 * Plays a one-shot Leonids particle burst around a view. One drawable is chosen by index and size,
 * and four ParticleSystem emitters share it. Each emitter gets the same speed range but its own
 * angle range, then emits from a different edge of the view.
 */
package org.cymetec.ui.effect;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

import org.cymetec.ui.FlowerResources;

public class FlowerBurst {


    /**
     * Both arrays are indexed by burstIndex, so it must be 0 to 3; they list the same four images
     * in the same order.
     */
    private static final int[] LARGE_DRAWABLES = new int[]{
            FlowerResources.FlowerDrawables.meihua_40,
            FlowerResources.FlowerDrawables.fang_40,
            FlowerResources.FlowerDrawables.aixin_40,
            FlowerResources.FlowerDrawables.heitao_40
    };
    private static final int[] SMALL_DRAWABLES = new int[]{
            FlowerResources.FlowerDrawables.meihua_25,
            FlowerResources.FlowerDrawables.fang_25,
            FlowerResources.FlowerDrawables.aixin_25,
            FlowerResources.FlowerDrawables.heitao_25
    };

    public static void playBurst(Activity context, View aimView, int burstIndex, boolean largeDrawable) {
        int drawable = largeDrawable ? LARGE_DRAWABLES[burstIndex] : SMALL_DRAWABLES[burstIndex];
        List<ParticleSystem> bursts = new ArrayList<>();
        // Large particles move twice as fast, 0.08 to 0.1 against 0.04 to 0.05.
        float speedLevel = largeDrawable ? 0.08f : 0.04f;
        float maxSpeedLevel = largeDrawable ? 0.1f : 0.05f;

        Drawable emitDrawable = context.getResources().getDrawable(drawable);
        // Each emitter holds at most 4 particles, and each particle lives 600 ms.
        ParticleSystem eastBurst = new ParticleSystem(context, 4, emitDrawable, 600L);
        ParticleSystem westBurst = new ParticleSystem(context, 4, emitDrawable, 600L);
        ParticleSystem southBurst = new ParticleSystem(context, 4, emitDrawable, 600L);
        ParticleSystem northBurst = new ParticleSystem(context, 4, emitDrawable, 600L);

        // Angles are in degrees; where a burst goes follows from this range together with the
        // gravity passed to emitWithGravity below, not from the variable name.
        eastBurst.setSpeedModuleAndAngleRange(speedLevel, maxSpeedLevel, 180, 360);
        westBurst.setSpeedModuleAndAngleRange(speedLevel, maxSpeedLevel, 90, 270);
        southBurst.setSpeedModuleAndAngleRange(speedLevel, maxSpeedLevel, 270, 90);
        northBurst.setSpeedModuleAndAngleRange(speedLevel, maxSpeedLevel, 0, 180);
        bursts.add(eastBurst);
        bursts.add(westBurst);
        bursts.add(southBurst);
        bursts.add(northBurst);

        // Each particle gets a random start rotation over the full circle and fades over the last
        // 500 ms of its life.
        for (ParticleSystem burst : bursts) {
            burst.setInitialRotationRange(0, 360);
            burst.setFadeOut(500L);
        }
        // Each emitter emits 3 particles per second for 600 ms from the given edge of aimView.
        eastBurst.emitWithGravity(aimView, Gravity.TOP, 3, 600);
        westBurst.emitWithGravity(aimView, Gravity.START, 3, 600);
        southBurst.emitWithGravity(aimView, Gravity.END, 3, 600);
        northBurst.emitWithGravity(aimView, Gravity.BOTTOM, 3, 600);

    }
}
