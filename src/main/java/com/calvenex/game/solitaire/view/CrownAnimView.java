package com.calvenex.game.solitaire.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.plattysoft.leonids.ParticleSystem;
import com.unistudio.solitaire.R;

import java.util.Random;

public class CrownAnimView extends ImageView {
	private CrownAnimListener listener;
	private boolean particlesLaunched;

	public CrownAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAnimation() {
		particlesLaunched = false;

		/* Setup the image. */
		setImageResource(R.drawable.daily_challenge_crown_light);

		/* Prepare animation timeline. */
		ValueAnimator alphaAnim = ValueAnimator.ofInt(0, 28);
		alphaAnim.setDuration(1167L);
		alphaAnim.setInterpolator(new LinearInterpolator());

		/* Update alphas per frame. */
		alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(final ValueAnimator animation) {
				// Frames run 0 to 28 over 1167 ms, about 24 fps. Alpha rises to 255 at frame 12,
				// falls to 0 at 24, then stays 0.
				final float frame = (int) animation.getAnimatedValue();
				float alpha;
				if (frame <= 12) {
					alpha = frame / 12f * 255f;
				} else if (frame <= 24) {
					alpha = 255f - (frame - 12f) / 12f * 255f;
				} else {
					alpha = 0;
				}

				// mutate keeps the alpha change off other users of the same drawable.
				getDrawable().mutate().setAlpha((int) alpha);

				// Frame values can skip numbers, so the test is >= 14 with a flag to fire once.
				if (!particlesLaunched && frame >= 14) {
					particlesLaunched = true;

					if (listener != null) {
						listener.onEffectStart();
					}

					/* From the 14th frame on, launch the particles once. */
					emitParticle(R.drawable.ic_common_particle_club);
					emitParticle(R.drawable.ic_common_particle_diamond);
					emitParticle(R.drawable.ic_common_particle_heart);
					emitParticle(R.drawable.ic_common_particle_spade);
				}
			}
		});

		/* Perform listener for whole crown sequence. */
		alphaAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(final Animator animation) {
				if (listener != null) {
					listener.onEffectEnd();
				}
			}
		});
		alphaAnim.start();
	}

	private void emitParticle(int drawableResId) {
		/* Randomly generated effect. */
		Random particleRand = new Random();

		/* Create the particle emitter in the parent view. */
		Drawable drawable = getResources().getDrawable(drawableResId);
		// Lifetime is 300 to 460 ms inclusive.
		int maxParticleAnimMs = 300 + particleRand.nextInt(161);

		ParticleSystem ps = new ParticleSystem((ViewGroup) getParent(), 20, drawable,
				maxParticleAnimMs);
		ps.setScaleRange(1.5f, 1.5f);
		ps.setSpeedRange(0.13f, 0.06f);
		ps.setFadeOut(maxParticleAnimMs / 3);

		/* Emit particles from this view. */
		ps.emit(this, (4 + particleRand.nextInt(3)) * 1000 / 250,
				250);
	}

	public void setOnCrownAnimViewListener(CrownAnimListener l) {
		listener = l;
	}

	public interface CrownAnimListener {
		/**
		 * Called when crown and particle effects emitted.
		 */
		void onEffectStart();

		/**
		 * Called when crown effect stopped. Particles may still be fading.
		 */
		void onEffectEnd();
	}
}
