/*
 * Shows the magic store. The view model supplies the coin count, the magic count and a fixed list
 * of items. Tapping an ad item plays a rewarded ad, while tapping a paid item opens a confirmation
 * alert whose answer comes back through onActivityResult. Both paths end in onPurchaseConfirmed,
 * which asks the view model to apply the item. The chosen item and icon are kept in shared fields
 * between the tap and the confirmation, and the item is saved across recreation.
 */
package com.calvenex.game.solitaire.ui.magic.store;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.ad.RewardAdManager;
import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.anim.AnimationUtil;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.magic.store.view.MagicCountView;
import com.calvenex.game.solitaire.ui.victory.view.CoinCountView;
import com.calvenex.game.solitaire.util.FontUtil;
import com.calvenex.game.solitaire.util.ToastUtil;
import com.common.adapter.ItemBinder;
import com.common.adapter.TypedListAdapter;
import com.unistudio.solitaire.R;

import java.util.List;

public class MagicStoreDialog extends BaseDialog {

	@BindView(R.id.magicCountView)
	MagicCountView magicCountView;
	@BindView(R.id.coinCountView)
	CoinCountView coinCountView;
	@BindView(R.id.rvItem)
	RecyclerView rvItem;
	@BindView(R.id.flContainer)
	FrameLayout flContainer;
	@BindView(R.id.tvTitle)
	TextView tvTitle;

	/**
	 * Read from the "from" intent extra and passed to every analytics call, so it may be null if
	 * the caller omits it.
	 */
	private String source;
	private MagicStoreViewModel viewModel;
	private TypedListAdapter<MagicStoreViewModel.StoreItem> adapter;
	/**
	 * Set on each item tap, and used only as the start point of the purchase animation. It is not
	 * saved with the instance state.
	 */
	private View selectedView;
	/**
	 * Set on each item tap and read by onPurchaseConfirmed. It goes into the saved bundle because
	 * the confirmation may return after the activity is recreated.
	 */
	private MagicStoreViewModel.StoreItem selectedItem;
	/**
	 * When true, a successful purchase closes the store instead of playing the count animation.
	 */
	private boolean autoFinish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_magic_store);
		FontUtil.applyFont(tvTitle, "font/erasbd.ttf");
		autoFinish = getIntent().getBooleanExtra("auto_finish", false);

		// Each observer forwards LiveData updates to the matching update method while this dialog
		// is active.
		viewModel = ViewModelProviders.of(this).get(MagicStoreViewModel.class);
		viewModel.coinCount.observe(this, this::updateCoinCount);
		viewModel.magicCount.observe(this, this::updateMagicCount);
		viewModel.items.observe(this, this::updateItems);

		rvItem.setLayoutManager(new LinearLayoutManager(this));
		// The adapter picks a row layout by item class: AdMagicItem rows use RewardAdDelegate and
		// PaidMagicItem rows use CoinToMagicDelegate.
		adapter = new TypedListAdapter.Builder<MagicStoreViewModel.StoreItem>()
				.register(MagicStoreViewModel.AdMagicItem.class, new RewardAdDelegate())
				.register(MagicStoreViewModel.PaidMagicItem.class, new CoinToMagicDelegate())
				.build();
		rvItem.setAdapter(adapter);

		source = getIntent().getStringExtra("from");
		AnalyticsLogger.logStore(source);
	}

	private void updateCoinCount(Integer integer) {
		coinCountView.setCoinCount(integer);
	}

	private void updateMagicCount(Integer integer) {
		// Only the first magic count observed is shown. Once the view holds a value, later values
		// from the wallet are skipped here.
		if (magicCountView.getMagicCount() != null) {
			return;
		}
		magicCountView.setMagicCount(integer);
	}

	/**
	 * Replaces the whole list and redraws every row.
	 */
	private void updateItems(List<MagicStoreViewModel.StoreItem> items) {
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Hides the shared toast so a message from this store does not stay up after it closes.
		ToastUtil.getInstance().hide();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Answer of the purchase confirmation started in showPurchaseConfirm
		if (2 == requestCode) {
			// Only result code 1 counts as confirmation, so any other answer leaves the wallet
			// unchanged.
			if (resultCode == 1) {
				onPurchaseConfirmed();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick
	void clickHandler(View view) {
		switch (view.getId()) {
			case R.id.vgClose:
			case R.id.flContainer:
				finish();
				break;
			case R.id.dialog:
			default:
				// no-op
		}
	}

	@Override
	protected Animator createEnterAnimator() {
		// Plays the base enter animation together with the count views sliding in. The magic count
		// slides from the right in landscape and from the left in portrait.
		Animator enterAnimator = super.createEnterAnimator();
		Animator coinAnimator = AnimationUtil.createSlideAnimator(coinCountView, AnimationUtil.Direction.RIGHT);
		Animator magicAnimator = isLandscape()
				? AnimationUtil.createSlideAnimator(magicCountView, AnimationUtil.Direction.RIGHT)
				: AnimationUtil.createSlideAnimator(magicCountView, AnimationUtil.Direction.LEFT);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(enterAnimator, coinAnimator, magicAnimator);
		return animatorSet;
	}

	/**
	 * Builds and binds the rows for AdMagicItem entries.
	 */
	private class RewardAdDelegate extends ItemBinder {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
			return createHolder(inflater, parent);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, List payloads) {
			bindItem(((AdItemHolder) holder), ((MagicStoreViewModel.AdMagicItem) item),
					payloads);
		}

		public AdItemHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
			View itemView = inflater.inflate(R.layout.item_reward_ad_magic, parent, false);
			return new AdItemHolder(itemView);
		}

		public void bindItem(AdItemHolder holder, MagicStoreViewModel.AdMagicItem item, List<?> payloads) {
			// The title fills the common_multiple string with the item's count, which is 1 for the
			// ad item.
			holder.titleView.setText(String.format(getString(R.string.common_multiple), item.getCount()));
			// The listener is set again on each bind, so a recycled row always captures its
			// current item.
			holder.itemView.setOnClickListener(v -> onItemClicked(item, holder, v));
		}

		private void onItemClicked(MagicStoreViewModel.AdMagicItem item, AdItemHolder holder, View v) {
			// The selection is recorded before the ad starts, because the reward callback credits
			// whatever selectedItem holds. The click is logged with price 0.
			selectedItem = item;
			selectedView = holder.iconView;
			showAdForMagic();
			AnalyticsLogger.logStoreClick(source, 0);
		}

		class AdItemHolder extends RecyclerView.ViewHolder {

			private final ImageView iconView;
			private final TextView titleView;

			AdItemHolder(View itemView) {
				super(itemView);
				iconView = (ImageView) itemView.findViewById(R.id.ivMagic);
				titleView = (TextView) itemView.findViewById(R.id.tvMagic);
			}
		}
	}

	/**
	 * Builds and binds the rows for PaidMagicItem entries with their icon, count and coin price.
	 */
	private class CoinToMagicDelegate extends ItemBinder {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
			return createHolder(inflater, parent);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, List payloads) {
			bindItem(((CoinItemHolder) holder), ((MagicStoreViewModel.PaidMagicItem) item),
					payloads);
		}

		public CoinItemHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
			View itemView = inflater.inflate(R.layout.item_coin_to_magic, parent, false);
			return new CoinItemHolder(itemView);
		}

		public void bindItem(CoinItemHolder holder, MagicStoreViewModel.PaidMagicItem item, List payloads) {
			holder.iconView.setImageResource(item.getIconRes());
			holder.titleView.setText(String.format(getString(R.string.common_multiple), item.getCount()));
			// The price is shown as a plain number, for example "499" for the six-wand item.
			holder.coinView.setText(String.valueOf(item.getPrice()));
			holder.itemView.setOnClickListener(v -> onItemClicked(item, holder, v));
		}

		private void onItemClicked(MagicStoreViewModel.PaidMagicItem item, CoinItemHolder holder, View v) {
			selectedItem = item;
			selectedView = holder.iconView;
			// Nothing is charged yet; the purchase runs only when the alert returns result code 1.
			showPurchaseConfirm(item.getPrice());
			AnalyticsLogger.logStoreClick(source, item.getPrice());
		}

		class CoinItemHolder extends RecyclerView.ViewHolder {
			private final ImageView iconView;
			private final TextView titleView;
			private final TextView coinView;

			CoinItemHolder(View itemView) {
				super(itemView);
				iconView = (ImageView) itemView.findViewById(R.id.ivMagic);
				titleView = (TextView) itemView.findViewById(R.id.tvMagic);
				coinView = (TextView) itemView.findViewById(R.id.tvCoin);
			}
		}
	}

	private void showPurchaseConfirm(int price) {
		// Request code 2 is what links the alert's answer back to onActivityResult.
		new AlertDialog.AlertDialogBuilder(this)
				.setRequestCode(Integer.valueOf(2))
				.setMessage(getString(R.string.common_alert_message_purchase, price))
				.setPositiveButton(R.string.setting_ok)
				.setNegativeButton(R.string.cancel)
				.show();
	}

	private void onPurchaseConfirmed() {
		// tryPurchase returns null when the wallet rejects the change, and that is reported as not
		// enough coins. Otherwise it returns the number of wands added, for example 6 for the
		// 499-coin item.
		Integer purchased = viewModel.tryPurchase(selectedItem);
		if (purchased == null) {
			ToastUtil.getInstance().showResource(this, R.string.common_not_enough_coin,
					2000);
		} else {
			// Paid items are logged with their price and the ad item with 0.
			if (selectedItem instanceof MagicStoreViewModel.PaidMagicItem) {
				MagicStoreViewModel.PaidMagicItem item = ((MagicStoreViewModel.PaidMagicItem) selectedItem);
				AnalyticsLogger.logBuyWand(source, item.getPrice());
			}

			if (selectedItem instanceof MagicStoreViewModel.AdMagicItem) {
				AnalyticsLogger.logBuyWand(source, 0);
			}

			if (autoFinish) {
				finish();
			} else {
				// Animates the gained count from the tapped row's icon into the magic counter.
				magicCountView.animateAdd(selectedView, purchased.intValue(),
						null);
			}
		}
	}

	private void showAdForMagic() {
		// If no rewarded ad is ready, a toast explains and nothing else happens. Otherwise
		// onPurchaseConfirmed runs as the reward callback and applies the ad item's transaction.
		RewardAdManager instance = RewardAdManager.getInstance();
		if (!instance.isReady()) {
			ToastUtil.getInstance().showResource(this, R.string.magic_store_no_ad_loaded,
					2000);
		} else {
			instance.show(RewardAdManager.RewardSource.MAGIC, this::onPurchaseConfirmed);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// StoreItem is Serializable, so the selected item can be written into the bundle directly.
		outState.putSerializable("key_last_click_view_object", selectedItem);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the pending item, so a confirmation that arrives after recreation still applies
		// the right purchase.
		selectedItem = ((MagicStoreViewModel.StoreItem) savedInstanceState.getSerializable("key_last_click_view_object"));
	}
}
