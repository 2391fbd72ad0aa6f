/*
 * Plain stand-in for the svganimation library class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. The animators draw the items'
 * images on the render view, moving them in straight lines from their places to points of a path
 * (the project's raw files of points) or of an effect, and back.
 */
package com.dev.svganimation.effect;

import android.animation.AnimatorSet;
import android.content.Context;

import com.dev.svganimation.item.AnimationItem;
import com.dev.svganimation.toolkit.RenderView;

import java.util.List;

/** Effects without a path, drawn on the render view; every item ends where it began. */
public class EffectAnimator {

    public enum Effect {
        /** Items drop to the bottom and go back up. */
        BallBounce,
        /** Items go to their places mirrored left to right and back. */
        Flop1,
        /** Items rise and fall in a wave running across the screen. */
        WaveVertical,
        /** Items go out to a ring round the centre and back. */
        FireWork
    }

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
            protected void target(int i, float fraction, float[] out) {
                switch (effect) {
                    case BallBounce:
                        out[1] = height - items.get(i).getView().getHeight() / 2f;
                        break;
                    case Flop1:
                        out[0] = width - out[0];
                        break;
                    case WaveVertical:
                        out[1] += height / 8 * (float) Math.sin(2 * Math.PI * (2 * fraction - out[0] / width));
                        break;
                    case FireWork:
                        double angle = 2 * Math.PI * i / items.size();
                        float radius = 0.4f * Math.min(width, height);
                        out[0] = width / 2 + radius * (float) Math.cos(angle);
                        out[1] = height / 2 + radius * (float) Math.sin(angle);
                        break;
                }
            }
        }.createAnimator(2000, 0);
    }

    /** Nothing is held between animations. */
    public void release() {
    }
}
