// A small stand-in for outside code that is not served (com.dev.svganimation); not the real library.
package com.dev.svganimation;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;

import com.dev.svganimation.item.AnimationItem;
import com.dev.svganimation.path.PathAnimationConfig;
import com.dev.svganimation.shape.ShapeAnimationConfig;
import com.dev.svganimation.toolkit.RenderView;
import com.dev.svganimation.toolkit.SvgResources;
import com.dev.svganimation.track.TrackAnimationConfig;

import java.util.List;

/** Moves the items along the paths of SvgResources, drawn on the render view. */
public class SvgAnimator {

    private RenderView renderView;
    private List<AnimationItem> items;

    public void setRenderView(RenderView renderView) {
        this.renderView = renderView;
    }

    public void setItems(List<AnimationItem> items) {
        this.items = items;
    }

    /** Items run one after another from their places along the path and back. */
    public AnimatorSet createAnimator(Context context, PathAnimationConfig config) {
        final float[] path = config.path;
        return new RenderView.ViewComponent(renderView, items, null) {
            private final float[] point = new float[2];

            @Override
            protected void place(int i, float fraction, float[] out) {
                float begin = items.size() > 1 ? 0.35f * i / (items.size() - 1) : 0;
                float u = phase(fraction, begin, begin + 0.65f);
                if (u < 0.2f) {
                    pathPoint(path, 0, point);
                    moveBetween(out, point, ease(u / 0.2f));
                } else if (u < 0.8f) {
                    pathPoint(path, (u - 0.2f) / 0.6f, out);
                } else {
                    pathPoint(path, 1, point);
                    moveBetween(out, point, 1 - ease((u - 0.8f) / 0.2f));
                }
            }
        }.createAnimator(config.duration, 0);
    }

    /** Items gather at the track's start and drive along it in a row, turned the way they go. */
    public AnimatorSet createAnimator(Context context, final TrackAnimationConfig config) {
        final float[] path = SvgResources.instance.getPath(config.pathResId);
        return new RenderView.ViewComponent(renderView, items, null) {
            private final float[] point = new float[2];

            @Override
            protected void place(int i, float fraction, float[] out) {
                float lag = items.size() > 1 ? 0.4f * i / (items.size() - 1) : 0;
                float along = Math.max(0, Math.min(1, phase(fraction, 0.2f, 0.8f) * 1.4f - lag));
                pathPoint(path, along, point);
                if (fraction < 0.2f) {
                    moveBetween(out, point, ease(phase(fraction, 0, 0.2f)));
                    return;
                }
                float back = config.endMode == TrackAnimationConfig.EndMode.RestoreToOrigin
                        ? ease(phase(fraction, 0.8f, 1)) : 0;
                moveBetween(out, point, 1 - back);
                out[2] = pathHeading(path, along) * (1 - back);
            }
        }.createAnimator(config.duration, config.delay);
    }

    /** Items fly to their slots (by index) on the shape's outline, hold the figure, fly back. */
    public AnimatorSet createAnimator(Context context, final ShapeAnimationConfig config, Bitmap[] textures) {
        final float[] path = SvgResources.instance.getPath(config.pathResId);
        return new RenderView.ViewComponent(renderView, items, textures) {
            private final float[] point = new float[2];

            @Override
            protected void place(int i, float fraction, float[] out) {
                pathPoint(path, (items.get(i).getIndex() - 1) / 52f, point);
                float hold = phase(fraction, 0.3f, 0.7f);
                float dx = point[0] - width / 2;
                float dy = point[1] - height / 2;
                if (config.type == ShapeAnimationConfig.Type.Swirl) {
                    double angle = 2 * Math.PI * ease(hold);
                    point[0] = width / 2 + (float) (dx * Math.cos(angle) - dy * Math.sin(angle));
                    point[1] = height / 2 + (float) (dx * Math.sin(angle) + dy * Math.cos(angle));
                } else if (config.type == ShapeAnimationConfig.Type.Pentagram) {
                    float beat = 1 + 0.15f * (float) Math.sin(4 * Math.PI * hold);
                    point[0] = width / 2 + dx * beat;
                    point[1] = height / 2 + dy * beat;
                }
                float there = fraction < 0.5f ? ease(phase(fraction, 0, 0.3f)) : 1 - ease(phase(fraction, 0.7f, 1));
                moveBetween(out, point, there);
            }
        }.createAnimator(config.duration, 0);
    }

    /** Nothing is held between animations. */
    public void release() {
    }

    /** From the item's own place (already in out) towards point by t. */
    private static void moveBetween(float[] out, float[] point, float t) {
        out[0] += (point[0] - out[0]) * t;
        out[1] += (point[1] - out[1]) * t;
    }
}
