/*
 * A frame layout that scales to 105% while pressed. On release it can run a pulse that scales it
 * 1, 1.08, 1 on both axes. The pulse runs only when startDelay is non-null. Each pulse end posts a
 * restart, so it loops until a press calls stopPulse. suppressPulse tells the end listener that
 * the end came from a cancel and must not restart. setEnabled passes the enabled state on to the
 * children.
 */
package com.calvenex.game.solitaire.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class ButtonViewGroup extends FrameLayout {
	/**
	 * Static, so one interpolator instance is shared by every button group.
	 */
	private final static Interpolator interpolator =
			new AccelerateDecelerateInterpolator();
	private Long startDelay = null;
	private Animator pulseAnimator = null;
	private boolean suppressPulse = false;

	public ButtonViewGroup(final Context context) {
		super(context);
	}

	public ButtonViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ButtonViewGroup(
			Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ButtonViewGroup(
			Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		// The pulse is cancelled before scaling up so its running animation cannot overwrite the
		// 1.05 scale. Release resets the scale to 1 before restarting the pulse.
		if (pressed) {
			stopPulse();
			setScaleX(1.05f);
			setScaleY(1.05f);
		} else {
			setScaleX(1f);
			setScaleY(1f);
			startPulse();
		}
		super.dispatchSetPressed(pressed);
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);

		final int childCount = getChildCount();
		// Forwarded to each direct child so the children's enabled look follows the group.
		for (int pos = 0; pos < childCount; pos++) {
			getChildAt(pos).setEnabled(enabled);
		}
	}

	private void startPulse() {
		// Without a start delay there is no pulse.
		if (startDelay == null) {
			return;
		}

		// The set is built once and reused on each restart. stopPulse drops it, so the next start
		// builds a fresh one with its own listener.
		if (pulseAnimator == null) {
			final ObjectAnimator growX = ObjectAnimator.ofFloat(
				this, View.SCALE_X, 1f, 1.08f, 1f);
			final ObjectAnimator growY = ObjectAnimator.ofFloat(
				this, View.SCALE_Y, 1f, 1.08f, 1f);

			final AnimatorSet pulse = new AnimatorSet();
			pulse.playTogether(growX, growY);
			pulse.setStartDelay(startDelay);
			pulse.setDuration(500);
			pulse.setInterpolator(interpolator);

			class PulseRestartListener extends AnimatorListenerAdapter {

				public void restartPulse() {
					startPulse();
				}

				@Override
				public void onAnimationEnd(final Animator animation) {
					if (suppressPulse) {
						suppressPulse = false;
						return;
					}

					PulseRestartListener listener = this;
					// Posted to the view's message queue, so startPulse runs after this end
					// callback returns, not inside it. Each restart again waits startDelay before
					// the 500 ms pulse.
					post(() -> listener.restartPulse());
				}
			}
			pulse.addListener(new PulseRestartListener());

			pulseAnimator = pulse;
		}

		pulseAnimator.start();
	}

	private void stopPulse() {
		// In case the pulse was not there in the first place.
		if (pulseAnimator == null) {
			return;
		}

		// Cancelling ends the animation, so the restart on end is suppressed.
		suppressPulse = true;
		pulseAnimator.cancel();
		pulseAnimator = null;
	}
}
