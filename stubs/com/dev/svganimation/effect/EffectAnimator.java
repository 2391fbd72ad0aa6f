// A small stand-in for outside code that is not served (com.dev.svganimation); not the real library.
package com.dev.svganimation.effect;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.animation.BounceInterpolator;

import com.dev.svganimation.item.AnimationItem;
import com.dev.svganimation.toolkit.RenderView;

import java.util.List;

/** Effects without a path, drawn on the render view; every item ends where it began. */
public class EffectAnimator {

    public enum Effect {
        /** Items drop to the bottom, bounce and go back up. */
        BallBounce,
        /** Items turn over twice in place. */
        Flop1,
        /** Items rise and fall in a wave running across the screen. */
        WaveVertical,
        /** Items gather in the centre, burst out in a ring and go back. */
        FireWork
    }

    private static final long DURATION = 2000;
    private static final BounceInterpolator BOUNCE = new BounceInterpolator();

    private RenderView renderView;
    private List<AnimationItem> items;

    public void setRenderView(RenderView renderView) {
        this.renderView = renderView;
    }

    public void setItems(List<AnimationItem> items) {
        this.items = items;
    }

    public AnimatorSet createAnimator(Context context, final Effect effect) {
        return new RenderView.ViewComponent(renderView, items, null) {
            @Override
            protected void place(int i, float fraction, float[] out) {
                int count = items.size();
                float begin = count > 1 ? 0.3f * i / (count - 1) : 0;
                float u = phase(fraction, begin, begin + 0.7f);
                switch (effect) {
                    case BallBounce:
                        float bottom = height - items.get(i).getView().getHeight() / 2f;
                        float drop = u < 0.6f ? BOUNCE.getInterpolation(u / 0.6f) : 1 - ease((u - 0.6f) / 0.4f);
                        out[1] = lerp(out[1], bottom, drop);
                        break;
                    case Flop1:
                        out[3] = (float) Math.cos(4 * Math.PI * u);
                        out[4] = 1 + 0.2f * (float) Math.sin(Math.PI * u);
                        break;
                    case WaveVertical:
                        out[1] += height / 8 * (float) (Math.sin(2 * Math.PI * (2 * fraction - out[0] / width))
                                * Math.sin(Math.PI * fraction));
                        break;
                    case FireWork:
                        double angle = 2 * Math.PI * i / count;
                        float radius = Math.min(width, height) * 0.4f * ease(phase(fraction, 0.25f, 0.6f));
                        float x = width / 2 + radius * (float) Math.cos(angle);
                        float y = height / 2 + radius * (float) Math.sin(angle);
                        float there = fraction < 0.6f ? ease(phase(fraction, 0, 0.25f)) : 1 - ease(phase(fraction, 0.6f, 1));
                        out[0] = lerp(out[0], x, there);
                        out[1] = lerp(out[1], y, there);
                        out[2] = 360 * phase(fraction, 0.25f, 0.6f);
                        break;
                }
            }
        }.createAnimator(DURATION, 0);
    }

    /** Nothing is held between animations. */
    public void release() {
    }
}
