/*
 * Plain stand-in for the svganimation library class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. The animators draw the items'
 * images on the render view, moving them in straight lines from their places to points of a path
 * (the project's raw files of points) or of an effect, and back.
 */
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

    public AnimatorSet createAnimator(Context context, PathAnimationConfig config) {
        return alongPath(config.path, config.duration, 0);
    }

    public AnimatorSet createAnimator(Context context, TrackAnimationConfig config) {
        return alongPath(SvgResources.instance.getPath(config.pathResId), config.duration, config.delay);
    }

    /** Items fly to their slots (by index) on the shape's outline and back. */
    public AnimatorSet createAnimator(Context context, ShapeAnimationConfig config, Bitmap[] textures) {
        final float[] path = SvgResources.instance.getPath(config.pathResId);
        return new RenderView.ViewComponent(renderView, items, textures) {
            @Override
            protected void target(int i, float fraction, float[] out) {
                pathPoint(path, (items.get(i).getIndex() - 1) / 52f, out);
            }
        }.createAnimator(config.duration, 0);
    }

    /** Nothing is held between animations. */
    public void release() {
    }

    /** Items run along the path in a row, the first item ahead and the last half the path behind. */
    private AnimatorSet alongPath(final float[] path, long duration, long delay) {
        return new RenderView.ViewComponent(renderView, items, null) {
            @Override
            protected void target(int i, float fraction, float[] out) {
                pathPoint(path, (fraction - 0.2f) / 0.6f * 1.5f - 0.5f * i / items.size(), out);
            }
        }.createAnimator(duration, delay);
    }
}
