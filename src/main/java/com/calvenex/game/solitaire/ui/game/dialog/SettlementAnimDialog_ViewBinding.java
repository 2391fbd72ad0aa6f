/*
 * Binds the settlement dialog's animation view to its field, and clears that field on unbind
 * before calling the base unbind.
 */
package com.calvenex.game.solitaire.ui.game.dialog;

import android.view.View;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.unistudio.solitaire.R;

public class SettlementAnimDialog_ViewBinding extends
		BaseDialog_ViewBinding {
	private SettlementAnimDialog target;

	public SettlementAnimDialog_ViewBinding(SettlementAnimDialog target, View source) {
		super(target, source);

		this.target = target;

		target.animView = Utils.findRequiredViewAsType(source, R.id.animView, "field 'animView'", LottieAnimationView.class);
	}

	@Override
	public void unbind() {
		SettlementAnimDialog target = this.target;
		// A second unbind throws, because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.animView = null;

		super.unbind();
	}
}
