/*
 * Plays a one-shot settlement animation in a dialog with no other controls. preload must run
 * first, because it parses the animation asynchronously into a static slot. onCreate reads that
 * slot and closes the dialog at once if nothing has loaded yet or the API level is below 16.
 * Otherwise it plays the animation and closes the dialog when it ends.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.unistudio.solitaire.R;

import java.util.concurrent.atomic.AtomicReference;

public class SettlementAnimDialog extends BaseDialog {
	/**
	 * Static, so a composition parsed by preload is shared by every later dialog. It stays null
	 * until the asynchronous load calls back.
	 */
	private static final AtomicReference<LottieComposition> pendingComposition = new AtomicReference<>();

	@BindView(R.id.animView)
	LottieAnimationView animView;

	/**
	 * Call this before showing the dialog. On API levels below 16 nothing loads, so the dialog
	 * will just finish.
	 */
	public static void preload(Context context) {
		if (Build.VERSION.SDK_INT < 16) {
			return;
		}
		LottieComposition.Factory.fromAssetFileName(context, "anim/settlement/data.json", pendingComposition::set);
	}

	/**
	 * No enter or exit animators are returned, so nothing from the base dialog plays around the
	 * animation.
	 */
	@Override
	protected Animator createEnterAnimator() {
		return null;
	}

	@Override
	protected Animator createExitAnimator() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LottieComposition composition = pendingComposition.get();
		// Without a loaded composition there is nothing to play, so the dialog closes before any
		// layout is set.
		if (Build.VERSION.SDK_INT < 16 || composition == null) {
			finish();
			return;
		}

		setContentView(R.layout.dialog_settlement_anim);
		animView.useHardwareAcceleration();
		animView.setComposition(composition);
		animView.setImageAssetsFolder("anim/settlement/images");
		// The animation's end is the only thing that closes the dialog once it is playing.
		animView.addAnimatorListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				finish();
			}
		});
		animView.playAnimation();
	}

	/**
	 * Back is ignored so the animation cannot be cut short.
	 */
	@Override
	public void onBackPressed() {
		// no-op
	}
}
