// A small stand-in for outside code that is not served (com.dev.svganimation); not the real library.
package com.dev.svganimation.toolkit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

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
     * The items of one animation: each starts at the centre of its real view, and place() moves it
     * for the current fraction (0 to 1) of the animation.
     */
    public abstract static class ViewComponent {

        private final RenderView view;
        protected final List<AnimationItem> items;
        /** Centre x, y of each item's real view, in this view's coordinates. */
        protected final float[] origins;
        protected final float width;
        protected final float height;
        private final Bitmap[] textures;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final float[] place = new float[5];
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
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = animation.getAnimatedFraction();
                    view.invalidate();
                }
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

        /** Writes centre x, centre y, rotation (degrees), scale x and scale y of item i. */
        protected abstract void place(int i, float fraction, float[] out);

        void draw(Canvas canvas) {
            for (int i = 0; i < items.size(); i++) {
                AnimationItem item = items.get(i);
                View itemView = item.getView();
                place[0] = origins[i * 2];
                place[1] = origins[i * 2 + 1];
                place[2] = 0;
                place[3] = place[4] = 1;
                place(i, fraction, place);
                float halfWidth = itemView.getWidth() / 2f;
                float halfHeight = itemView.getHeight() / 2f;
                Bitmap bitmap = textures != null ? textures[item.getIndex() - 1] : null;
                if (bitmap == null) {
                    bitmap = item.getBitmap();
                }
                canvas.save();
                canvas.translate(place[0], place[1]);
                canvas.rotate(place[2]);
                canvas.scale(place[3], place[4]);
                if (bitmap != null) {
                    bounds.set(-halfWidth, -halfHeight, halfWidth, halfHeight);
                    canvas.drawBitmap(bitmap, null, bounds, paint);
                } else {
                    canvas.translate(-halfWidth, -halfHeight);
                    itemView.draw(canvas);
                }
                canvas.restore();
            }
        }

        /** The point at a fraction of a path's length, with the 100 x 100 box centred on this view. */
        protected void pathPoint(float[] path, float fraction, float[] out) {
            float total = 0;
            for (int k = 2; k < path.length; k += 2) {
                total += segment(path, k);
            }
            float wanted = Math.max(0, Math.min(1, fraction)) * total;
            int k = 2;
            float t = 0;
            for (; k < path.length; k += 2) {
                float length = segment(path, k);
                if (wanted <= length || k == path.length - 2) {
                    t = length == 0 ? 1 : Math.min(1, wanted / length);
                    break;
                }
                wanted -= length;
            }
            float x = path.length < 4 ? path[0] : lerp(path[k - 2], path[k], t);
            float y = path.length < 4 ? path[1] : lerp(path[k - 1], path[k + 1], t);
            float side = Math.min(width, height) * 0.9f;
            out[0] = (width - side) / 2 + x * side / 100;
            out[1] = (height - side) / 2 + y * side / 100;
        }

        /** The direction of travel (degrees) at a fraction of a path. */
        protected float pathHeading(float[] path, float fraction) {
            float[] a = new float[2];
            float[] b = new float[2];
            pathPoint(path, fraction - 0.01f, a);
            pathPoint(path, fraction + 0.01f, b);
            return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
        }

        private static float segment(float[] path, int k) {
            return (float) Math.hypot(path[k] - path[k - 2], path[k + 1] - path[k - 1]);
        }

        /** How far (0 to 1) the fraction f is between from and to. */
        protected static float phase(float f, float from, float to) {
            return Math.max(0, Math.min(1, (f - from) / (to - from)));
        }

        /** Slow at both ends. */
        protected static float ease(float t) {
            return t * t * (3 - 2 * t);
        }

        protected static float lerp(float from, float to, float t) {
            return from + (to - from) * t;
        }
    }
}
