/*
 * Binds the magic store's title, count views, item list and container to the dialog's fields. Taps
 * on the container, dialog body and close button go to clickHandler. unbind clears those fields,
 * then removes the three listeners, and calls the base unbind last.
 */
package com.calvenex.game.solitaire.ui.magic.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvenex.game.solitaire.ui.common.BaseDialog_ViewBinding;
import com.calvenex.game.solitaire.ui.magic.store.view.MagicCountView;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.unistudio.solitaire.R;

public class MagicStoreDialog_ViewBinding extends
		BaseDialog_ViewBinding {
	/**
	 * Cleared first in unbind, so a second call finds null and throws instead of clearing again.
	 */
	private MagicStoreDialog target;

	/**
	 * Kept only so unbind can remove the container's click listener.
	 */
	private View containerView;

	private View dialogView;

	private View closeView;

	public MagicStoreDialog_ViewBinding(final MagicStoreDialog target, View source) {
		super(target, source);

		this.target = target;

		View view;
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
		target.magicCountView = Utils.findRequiredViewAsType(source, R.id.magicCountView, "field 'magicCountView'", MagicCountView.class);
		target.coinCountView = Utils.findRequiredViewAsType(source, R.id.coinCountView, "field 'coinCountView'", CoinCountView.class);
		// The container is both a field and a click target, so the view is looked up once and then
		// cast to FrameLayout.
		view = Utils.findRequiredView(source, R.id.flContainer, "field 'flContainer' and method 'clickHandler'");
		target.flContainer = Utils.castView(view, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
		containerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.clickHandler(v);
			}
		});
		target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
		// The dialog body is bound only for its listener, which gives clickHandler a no-op case
		// that keeps taps from closing the store.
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
	}

	@Override
	public void unbind() {
		MagicStoreDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;
		target.magicCountView = null;
		target.coinCountView = null;
		target.flContainer = null;
		target.rvItem = null;

		// These views came from required lookups, so none can be null here.
		containerView.setOnClickListener(null);
		containerView = null;
		dialogView.setOnClickListener(null);
		dialogView = null;
		closeView.setOnClickListener(null);
		closeView = null;

		super.unbind();
	}
}
