/*
 * Binds the no-hint dialog's views and routes their clicks. The constructor looks up each view in
 * the inflated layout, stores it in the dialog's fields, and sends taps on the deal, replay,
 * dialog body, close and container views to clickHandler, while vgMagic goes to clickMagic. The
 * views that carry listeners are also kept here, so unbind can detach them. unbind clears the
 * dialog's fields and these listeners before handing off to the base binding.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.magic.store.view.MagicCountView;
import com.unistudio.solitaire.R;

public class NoHintDialog_ViewBinding extends
		BaseDialog_ViewBinding {
	/**
	 * Set by the constructor and cleared first in unbind, so a second unbind finds null and
	 * throws.
	 */
	private NoHintDialog target;

	/**
	 * The views with click listeners are kept here only so unbind can remove those listeners
	 * later.
	 */
	private View randomDealView;

	private View winDealView;

	private View dailyChallengeView;

	private View dialogView;

	private View closeView;

	private View magicView;

	private View containerView;

	private View replayView;

	public NoHintDialog_ViewBinding(final NoHintDialog target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// An optional lookup returns null when the layout has no such id, so magicCountView may be
		// null on the dialog.
		target.magicCountView = Utils.findOptionalViewAsType(source, R.id.magicCountView, "field 'magicCountView'", MagicCountView.class);
		target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
		// A required lookup throws if the id is missing, and the description string names the
		// field and method in that error.
		view = Utils.findRequiredView(source, R.id.vgRandomDeal, "field 'vgRandomDeal' and method 'clickHandler'");
		target.vgRandomDeal = Utils.castView(view, R.id.vgRandomDeal, "field 'vgRandomDeal'", ViewGroup.class);
		randomDealView = view;
		// Butter Knife's debouncing listener ignores further clicks until the main thread
		// re-enables it, so a quick double tap does not call clickHandler twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickHandler(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.vgWinDeal, "field 'vgWinDeal' and method 'clickHandler'");
		target.vgWinDeal = Utils.castView(view, R.id.vgWinDeal, "field 'vgWinDeal'", ViewGroup.class);
		winDealView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickHandler(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.vgDailyChallenge, "field 'vgDailyChallenge' and method 'clickHandler'");
		target.vgDailyChallenge = Utils.castView(view, R.id.vgDailyChallenge, "field 'vgDailyChallenge'", ViewGroup.class);
		dailyChallengeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickHandler(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.vgReplay, "field 'vgReplay' and method 'clickHandler'");
		target.vgReplay = Utils.castView(view, R.id.vgReplay, "field 'vgReplay'", ViewGroup.class);
		replayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickHandler(v);
			}
		});
		// ivGuidance is optional like magicCountView, so the dialog must allow it to be null.
		target.ivGuidance = Utils.findOptionalViewAsType(source, R.id.ivGuidance, "field 'ivGuidance'", ImageView.class);
		target.mIvRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_daily_challenge_red_point, "field 'mIvRedPoint'", ImageView.class);
		// The dialog body, close button and container are bound only for clicks and have no field
		// on the dialog.
		view = Utils.findRequiredView(source, R.id.dialog, "method 'clickHandler'");
		dialogView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickHandler(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.vgClose, "method 'clickHandler'");
		closeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickHandler(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.flContainer, "method 'clickHandler'");
		containerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickHandler(v);
			}
		});
		// vgMagic is looked up without the required check, so magicView stays null when the layout
		// lacks it.
		view = source.findViewById(R.id.vgMagic);
		if (view != null) {
			magicView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					// Unlike every other bound view, this one calls clickMagic instead of
					// clickHandler.
					target.clickMagic();
				}
			});
		}
	}

	@Override
	public void unbind() {
		NoHintDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.magicCountView = null;
		target.tvMessage = null;
		target.vgRandomDeal = null;
		target.vgWinDeal = null;
		target.vgDailyChallenge = null;
		target.vgReplay = null;
		target.ivGuidance = null;
		target.mIvRedPoint = null;

		// These views came from required lookups, so they cannot be null here and need no check.
		randomDealView.setOnClickListener(null);
		randomDealView = null;
		winDealView.setOnClickListener(null);
		winDealView = null;
		dailyChallengeView.setOnClickListener(null);
		dailyChallengeView = null;
		replayView.setOnClickListener(null);
		replayView = null;
		dialogView.setOnClickListener(null);
		dialogView = null;
		closeView.setOnClickListener(null);
		closeView = null;
		containerView.setOnClickListener(null);
		containerView = null;
		// The check is needed because vgMagic may never have been bound.
		if (magicView != null) {
			magicView.setOnClickListener(null);
			magicView = null;
		}

		super.unbind();
	}
}
