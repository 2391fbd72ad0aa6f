/*
 * Shows a coin total next to a coin icon and animates coins flying into it. playCoinFlight reads
 * where the origin view and the coin icon sit in the window. It then builds one arc animator per
 * flying coin plus a count-up animator and plays them together. Each flying coin is a temporary
 * view that sits in the root view only while its own animation runs. The count-up writes through
 * setCoinCount, so the text follows the stored value, and the optional end listener fires once the
 * whole set finishes.
 */
package com.calvenex.game.solitaire.ui.victory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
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
import com.unistudio.solitaire.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CoinCountView extends FrameLayout {
    private static final String MAX_COUNT_TEXT = String.format(Locale.getDefault(), "%d+", 9999);
    private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private TextView countText;
    private ImageView coinIcon;
    private ImageView addCoinIcon;
    /**
     * Null until it is set. playCoinFlight unboxes it, so a non-null count must be set before any
     * flight.
     */
    private Integer coinCount;
    private int[] coinIconLocation = new int[2];
    /**
     * Despite its name, this is the point coins start from: the origin's window position, shifted
     * so a coin-sized view sits centred on the origin.
     */
    private int[] targetLocation = new int[2];

    public CoinCountView(Context context) {
        super(context);
        initViews();
    }

    public CoinCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CoinCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public CoinCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setBackgroundResource(R.drawable.bg_common_magic_coin_right);
        LayoutInflater.from(getContext()).inflate(R.layout.view_coin_count, this, true);
        countText = findViewById(R.id.tvCoinCount);
        coinIcon = findViewById(R.id.ivCoin);
        addCoinIcon = findViewById(R.id.iv_add_coin);
    }

    public Integer getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(Integer coinCount) {
        this.coinCount = coinCount;

        String countText = coinCount == null ? null : String.valueOf(coinCount);
        this.countText.setText(countText);
    }

    /**
     * Run a flight animation and increment the coin count as coins "bump" into the
     * counter.
     */
    public void playCoinFlight(View origin, int coins, AnimatorEndListener endListener) {
        computeFlightPositions(origin);

        // Play between one and five coins flying in, each along an arc.
        int animatedCoins = Math.min(Math.max(1, coins / 10), 5);
        List<Animator> animators = new ArrayList<>(animatedCoins);
        for (int i = 0; i < animatedCoins; i++) {
            animators.add(createCoinAnimator(targetLocation[0], targetLocation[1], i));
        }
        // playTogether starts every animator at once, and their own start delays do the
        // sequencing.
        animators.add(animateCountUp(coinCount, coinCount + coins,
                animatedCoins));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        if (endListener != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endListener.onAnimatorEnd();
                }
            });
        }
        animatorSet.start();
    }

    private void computeFlightPositions(View origin) {
        coinIcon.getLocationInWindow(coinIconLocation);

        origin.getLocationInWindow(targetLocation);
        final int originWidth = origin.getWidth();
        final int originHeight = origin.getHeight();
        final int coinWidth = coinIcon.getWidth();
        final int coinHeight = coinIcon.getHeight();
        // The origin's centre minus half the coin's size gives the top-left corner of a centred
        // coin. For example, an origin at x 100 that is 80 wide, with a coin 20 wide, gives 100 +
        // 40 - 10 = 130.
        targetLocation[0] += originWidth / 2 - coinWidth / 2;
        targetLocation[1] += originHeight / 2 - coinHeight / 2;
    }

    private ImageView createCoinView() {
        // Inflating with this view as parent but not attached gives the coin its layout params
        // without adding it here.
        return (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.view_coin,
                CoinCountView.this, false);
    }

    private Animator createCoinAnimator(final float fromX, final float fromY, int coinIndex) {
        final ImageView coinView = createCoinView();
        Animator coinAnimator = CoinArcAnimations.createArcAnimator(coinView, fromX, fromY,
                coinIconLocation[0], coinIconLocation[1], CoinArcAnimations.ArcType.CONVEX);

        final ViewGroup rootView = (ViewGroup) getRootView();
        coinAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The coin joins the root view only once its staggered delay has passed. It is
                // placed at the start point, using window coordinates as its X and Y within the
                // root view.
                rootView.addView(coinView);
                coinView.setX(fromX);
                coinView.setY(fromY);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rootView.removeView(coinView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        coinAnimator.setDuration(750);
        // Coins leave 50 ms apart. For example, coin 2 starts at 100 ms and lands at 850 ms.
        coinAnimator.setStartDelay(coinIndex * 50);
        coinAnimator.setInterpolator(INTERPOLATOR);
        return coinAnimator;
    }

    private Animator animateCountUp(int start, int end, int animatedCoins) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int count = (int) animation.getAnimatedValue();
                CoinCountView.this.setCoinCount(count);
            }
        });
        // The count-up starts when the first coin lands, at 750 ms, and ends when the last one
        // does. With 3 coins it runs from 750 to 850 ms; with 1 coin its duration is 0 and the
        // total jumps straight to the end value.
        animator.setDuration((animatedCoins - 1) * 50);
        animator.setStartDelay(750);
        return animator;
    }

    public void setAddCoinButtonVisibility(boolean show) {
        addCoinIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public interface AnimatorEndListener {
        void onAnimatorEnd();
    }
}
