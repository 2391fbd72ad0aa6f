/*
 * Serves the magic store with wallet-backed coin and magic counts and a fixed list of four store
 * items. Each item turns into a Wallet.Change, and tryPurchase asks the wallet to apply it. The
 * wallet's answer decides whether the purchased count or null comes back.
 */
package com.calvenex.game.solitaire.ui.magic.store;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.model.Wallet;
import com.unistudio.solitaire.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class MagicStoreViewModel extends AndroidViewModel {

	/**
	 * Serializable, so the store can save the selected item across recreation.
	 */
	public static abstract class StoreItem implements Serializable {
		public abstract int getCount();

		public abstract Wallet.Change getTransaction();
	}

	/**
	 * The constructor is private, so only this view model creates the ad item.
	 */
	public static class AdMagicItem extends StoreItem {
		private AdMagicItem() {
		}

		@Override
		public Wallet.Change getTransaction() {
			// The ad reward overrides only the magic delta and gives one wand.
			return new Wallet.Change() {
				@Override
				public int getMagicDelta() {
					return 1;
				}
			};
		}

		@Override
		public int getCount() {
			return 1;
		}
	}

	/**
	 * The constructor is private, so only the list built in this view model defines prices and
	 * counts.
	 */
	public static class PaidMagicItem extends StoreItem {
		private final int iconRes;
		private final int price;
		private final int count;

		private PaidMagicItem(int iconRes, int price, int count) {
			this.iconRes = iconRes;
			this.price = price;
			this.count = count;
		}

		public int getIconRes() {
			return iconRes;
		}

		public int getPrice() {
			return price;
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Wallet.Change getTransaction() {
			return new Wallet.Change() {
				@Override
				public int getMagicDelta() {
					return PaidMagicItem.this.count;
				}

				@Override
				public int getCoinDelta() {
					// The price becomes a negative coin delta; the 499 item gives -499 coins and
					// +6 magic.
					return -PaidMagicItem.this.price;
				}
			};
		}
	}

	private final Wallet repository;

	public final LiveData<Integer> coinCount;
	public final LiveData<Integer> magicCount;
	public final MutableLiveData<List<StoreItem>> items = new MutableLiveData<>();

	public MagicStoreViewModel(Application application) {
		super(application);
		repository = Wallet.getInstance(application);

		coinCount = repository.getCoinsData();
		magicCount = repository.getMagicData();
		// The list order is the row order: the ad item first, then 1, 6 and 12 wands for 99, 499
		// and 899 coins.
		items.setValue(Arrays.asList(new StoreItem[]{new AdMagicItem(),
				new PaidMagicItem(R.drawable.ic_common_magic_yellow, 99, 1),
				new PaidMagicItem(R.drawable.ic_store_magic_6, 499, 6),
				new PaidMagicItem(R.drawable.ic_store_magic_12, 899, 12)}));
	}

	public Integer tryPurchase(MagicStoreViewModel.StoreItem item) {
		// Returns the item's count only when the wallet accepts the change, and null otherwise.
		Wallet.Change change = item.getTransaction();
		if (repository.applyChange(change)) {
			return item.getCount();
		}
		return null;
	}
}
