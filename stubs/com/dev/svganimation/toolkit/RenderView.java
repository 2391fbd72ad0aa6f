/*
 * Plain stand-in for the svganimation library class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. The animators draw the items'
 * images on the render view, moving them in straight lines from their places to points of a path
 * (the project's raw files of points) or of an effect, and back.
 */
package com.dev.svganimation.toolkit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dev.svganimation.item.AnimationItem;

import java.util.List;

/** A plain view over the game that draws the items of the running animation. */
public class RenderView extends View {

    private ViewComponent component;

    public RenderView(Context context) {
        super(context);
    }

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** What to draw; null draws nothing. */
    public void setViewComponent(ViewComponent component) {
        this.component = component;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (component != null) {
            component.draw(canvas);
        }
    }

    /**
     * The items of one animation, drawn as their images (or the textures by item index, 1 to 52):
     * each goes in a straight line from its own place to where target() puts it over the first
     * fifth of the animation, follows that, and goes straight back over the last fifth.
     */
    public abstract static class ViewComponent {

        private final RenderView view;
        protected final List<AnimationItem> items;
        /** Centre x, y of each item's real view, in this view's coordinates. */
        private final float[] origins;
        protected final float width;
        protected final float height;
        private final Bitmap[] textures;
        private final float[] point = new float[2];
        private final RectF bounds = new RectF();
        private float fraction;

        protected ViewComponent(RenderView view, List<AnimationItem> items, Bitmap[] textures) {
            this.view = view;
            this.items = items;
            this.textures = textures;
            width = view.getWidth();
            height = view.getHeight();
            origins = new float[items.size() * 2];
            int[] own = new int[2];
            int[] other = new int[2];
            view.getLocationInWindow(own);
            for (int i = 0; i < items.size(); i++) {
                View itemView = items.get(i).getView();
                itemView.getLocationInWindow(other);
                origins[i * 2] = other[0] - own[0] + itemView.getWidth() / 2f;
                origins[i * 2 + 1] = other[1] - own[1] + itemView.getHeight() / 2f;
            }
        }

        /** Shows this component on the view when it starts and runs its fraction from 0 to 1. */
        public AnimatorSet createAnimator(long duration, long delay) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(duration);
            animator.setStartDelay(delay);
            animator.addUpdateListener(animation -> {
                fraction = animation.getAnimatedFraction();
                view.invalidate();
            });
            AnimatorSet set = new AnimatorSet();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    view.setViewComponent(ViewComponent.this);
                }
            });
            set.play(animator);
            return set;
        }

        /** Changes out, which holds the centre x, y of item i's own place, to where it heads for now. */
        protected abstract void target(int i, float fraction, float[] out);

        void draw(Canvas canvas) {
            float there = Math.min(1, 5 * Math.min(fraction, 1 - fraction));
            for (int i = 0; i < items.size(); i++) {
                AnimationItem item = items.get(i);
                point[0] = origins[i * 2];
                point[1] = origins[i * 2 + 1];
                target(i, fraction, point);
                float x = origins[i * 2] + (point[0] - origins[i * 2]) * there;
                float y = origins[i * 2 + 1] + (point[1] - origins[i * 2 + 1]) * there;
                float halfWidth = item.getView().getWidth() / 2f;
                float halfHeight = item.getView().getHeight() / 2f;
                bounds.set(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
                Bitmap bitmap = textures != null ? textures[item.getIndex() - 1] : item.getBitmap();
                canvas.drawBitmap(bitmap, null, bounds, null);
            }
        }

        /** The point at a fraction (0 to 1) of a path's points, the 100 x 100 box centred on this view. */
        protected void pathPoint(float[] path, float fraction, float[] out) {
            float at = Math.max(0, Math.min(1, fraction)) * (path.length / 2 - 1);
            int k = 2 * Math.min((int) at, path.length / 2 - 2);
            float t = at - k / 2;
            float side = Math.min(width, height) * 0.9f;
            out[0] = (width - side) / 2 + (path[k] + (path[k + 2] - path[k]) * t) * side / 100;
            out[1] = (height - side) / 2 + (path[k + 1] + (path[k + 3] - path[k + 1]) * t) * side / 100;
        }
    }
}
