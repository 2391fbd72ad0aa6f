/*
 * Base view for a magic-item counter that shows a capped number and animates icons flying into it.
 * Subclasses supply the background and layout through inflateContent, which every constructor
 * calls before looking up the count text and icon by id. animateAdd measures the source view and
 * builds one arc animator per icon. Each icon is inflated separately, added to the root view when
 * its flight starts and removed when it lands, and each landing raises the count by one. The two
 * window-location arrays are scratch state reused by every call.
 */
package com.calvenex.game.solitaire.ui.magic.store.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenex.game.solitaire.anim.CoinArcAnimations;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.unistudio.solitaire.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class MagicCountView extends FrameLayout {
    /**
     * Label shown for any count of 99 or more, formatted once with the default locale when the
     * class loads.
     */
    private static final String maxCountText = String.format(Locale.getDefault(), "%d+", 99);

    private TextView countText;
    private ImageView coinIcon;
    /**
     * Null means no count is known. setMagicCount shows no text then, and the first landing icon
     * turns it into 1.
     */
    private Integer magicCount;

    /**
     * Reused buffers for window coordinates. targetLocation is shifted in place to the centred
     * start point, so both hold results only from the latest computeTargetLocation.
     */
    private int[] iconLocation = new int[2];
    private int[] targetLocation = new int[2];

    public MagicCountView(Context context) {
        super(context);
        initViews();
    }

    public MagicCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MagicCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MagicCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Must inflate a layout containing tvMagicCount and ivMagicCount into this view. It is called
     * from the constructor, so subclass fields are not yet initialised.
     */
    public abstract void inflateContent(LayoutInflater inflater);

    private void initViews() {
        inflateContent(LayoutInflater.from(getContext()));
        // If the inflated layout lacks these ids, the fields stay null and setMagicCount or the
        // flight will throw.
        countText = findViewById(R.id.tvMagicCount);
        coinIcon = findViewById(R.id.ivMagicCount);
    }

    public Integer getMagicCount() {
        return magicCount;
    }

    public void setMagicCount(Integer magicCount) {
        this.magicCount = magicCount;
        // Example: 5 shows "5", 99 or 120 show the capped label, and null clears the text.
        String text = magicCount == null ? null : magicCount >= 99 ? maxCountText : String.valueOf(magicCount);
        countText.setText(text);
    }

    /**
     * the target view's location, width and height
     * are used to calculate all the flying icons' start position.
     * So that the target view must have been measured.
     *
     * @param targetView view the icons fly from
     * @param coinNumber number of fly icons
     * @param callback   animator end callback
     */
    public void animateAdd(View targetView, int coinNumber, CoinCountView.AnimatorEndListener callback) {
        // Fills iconLocation with this counter's icon position and targetLocation with the start
        // point, so it must run before the animators that read both are built.
        computeTargetLocation(targetView);

        final int stepMagic = 1;
        // One icon per unit, so a zero or negative coinNumber gives no icons. Example: coinNumber
        // 3 gives three flights with start delays of 0, 50 and 100 ms.
        int flyNumber = Math.max(0, coinNumber / stepMagic);

        List<Animator> coinAnimators = new ArrayList<>(flyNumber);
        for (int i = 0; i < flyNumber; i++) {
            coinAnimators.add(
                    createFlyAnimator(targetLocation[0], targetLocation[1], i)
            );
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // All animators start together, but their own start delays stagger the flights. The set
        // ends with the last flight, and the callback runs then.
        animatorSet.playTogether(coinAnimators);
        if (callback != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.onAnimatorEnd();
                }
            });
        }
        animatorSet.start();
    }

    /**
     * Turns the target's window position into the top-left point at which the icon sits centred on
     * the target. Example: target at x 100 with width 80 and icon width 40 gives 100 + 40 - 20 =
     * 120.
     */
    private void computeTargetLocation(View targetView) {
        coinIcon.getLocationInWindow(iconLocation);
        targetView.getLocationInWindow(targetLocation);

        int targetWidth = targetView.getWidth();
        int targetHeight = targetView.getHeight();

        int coinWidth = coinIcon.getWidth();
        int coinHeight = coinIcon.getHeight();

        targetLocation[0] += targetWidth / 2 - coinWidth / 2;
        targetLocation[1] += targetHeight / 2 - coinHeight / 2;
    }

    /**
     * create a flying icon view from R.layout.view_magic
     * the returned view has not been added into any ViewGroup
     *
     * @return flying icon view
     */
    private ImageView createFlyingIcon() {
        // Inflated with this view as parent only for layout params; attachToRoot is false, so the
        // caller must add the icon itself.
        return (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.view_magic, this, false);
    }

    private static final Interpolator flyInterpolator = new AccelerateDecelerateInterpolator();


    /**
     * startX and startY are window coordinates from targetLocation. The end point is iconLocation,
     * read when the animator is created.
     */
    private Animator createFlyAnimator(final float startX, final float startY, final int flyIndex) {
        // create icon to fly
        final ImageView flyingCoin = createFlyingIcon();

        Animator animator = CoinArcAnimations.createArcAnimator(
                flyingCoin, startX, startY, iconLocation[0], iconLocation[1],
                CoinArcAnimations.ArcType.CONVEX);

        // Icons fly inside the root view so they can travel outside this counter's bounds.
        final ViewGroup rootView = (ViewGroup) getRootView();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Added only when the flight starts, so icons still waiting out their delay are
                // not shown.
                rootView.addView(flyingCoin);
                flyingCoin.setX(startX);
                flyingCoin.setY(startY);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each landing adds one, so a flight of n icons raises the count by n, one step at
                // a time.
                Integer magicCount = getMagicCount();
                setMagicCount(magicCount == null ? 1 : magicCount + 1);

                rootView.removeView(flyingCoin);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Each flight lasts 750 ms and icon i waits i*50 ms, so n icons finish after 750 +
        // (n-1)*50 ms, for example 850 ms for three.
        animator.setDuration(750);
        animator.setStartDelay(flyIndex * 50L);
        animator.setInterpolator(flyInterpolator);

        return animator;
    }
}
