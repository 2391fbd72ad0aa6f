/*
 * Shared logic for a theme picker. Subclasses supply the item list, the default item, a preview
 * step and an apply step, and this class routes each selection through them and publishes the
 * results as LiveData. select always previews first. It then either applies a free item directly
 * or, for a premium item, checks the coin wallet and emits an owned, insufficient-coins or locked
 * event. confirmPurchase works only on the item stored by an earlier affordable premium select.
 * The reward methods announce and then credit a fixed 60 coins. The subclasses here call
 * refreshState from their constructors once their own fields are set, because loadItems depends on
 * those fields.
 */
package com.calvenex.game.solitaire.ui.theme.view.model;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.common.lifecycle.event.EventLiveData;
import com.calvenex.game.solitaire.ad.RewardAdManager;
import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.calvenex.game.solitaire.analytics.MiscEventLogger;
import com.calvenex.game.solitaire.image.CardImages.ImageInfo;
import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.util.VersionStore;

import java.util.List;

public abstract class AbstractThemeViewModel<ITEM extends AbstractThemeViewModel.ThemeItem> extends AndroidViewModel {

    /**
     * isPremium decides whether select runs the coin check, and getPrice is the coin count
     * compared with the wallet balance.
     */
    public interface ThemeItem<IMG extends ImageInfo> {
        boolean isPremium();
        IMG getImage();
        int getPrice();
    }


    /**
     * Holds the latest list from loadItems and is replaced as a whole on every publishState.
     */
    private final MutableLiveData<List<ITEM>> items = new MutableLiveData<>();
    /**
     * Set only when publishState is asked to reload the default, so plain refreshes leave
     * observers of the default untouched.
     */
    private final EventLiveData<ITEM> defaultItem = new EventLiveData<>();
    /**
     * Holds the premium item last found affordable in select; confirmPurchase reads it back and
     * throws if it was never set.
     */
    private final MutableLiveData<ITEM> purchasingItem = new MutableLiveData<>();
    private final EventLiveData<ITEM> ownedItem = new EventLiveData<>(true);
    private final EventLiveData<ITEM> appliedItem = new EventLiveData<>(true);
    private final EventLiveData<Integer> insufficientCoins = new EventLiveData<>(true);
    private final EventLiveData<Integer> rewardCoins = new EventLiveData<>(true);
    private final EventLiveData<ITEM> lockedItem = new EventLiveData<>(true);

    private final Wallet coinWallet;
    private final RewardAdManager purchaseManager;


    public AbstractThemeViewModel(Application app) {
        super(app);
        coinWallet = Wallet.getInstance(app);
        purchaseManager = RewardAdManager.getInstance();
    }

    /**
     * Runs first on every select, before any price check, so it also runs for items the user
     * cannot afford.
     */
    protected abstract void previewItem(ITEM item);

    /**
     * The return value tells publishState whether the default item should be re-read after the
     * list is rebuilt.
     */
    protected abstract boolean tryApply(ITEM item);

    protected abstract List<ITEM> loadItems();

    /**
     * Called only after loadItems inside publishState, so an implementation may return state that
     * loadItems just computed.
     */
    protected abstract ITEM findDefaultItem();


    private void publishState(boolean reloadDefaultItem) {
        items.setValue(loadItems());

        if (reloadDefaultItem) {
            defaultItem.setValue(findDefaultItem());
        }
    }

    public final LiveData<List<ITEM>> getItems() {
        return items;
    }

    public LiveData<ITEM> getDefaultItem() {
        return defaultItem;
    }

    public final LiveData<ITEM> getOwnedItem() {
        return ownedItem;
    }

    public final LiveData<ITEM> getAppliedItem() {
        return appliedItem;
    }

    public final LiveData<Integer> getInsufficientCoins() {
        return insufficientCoins;
    }

    public final LiveData<Integer> getRewardCoins() {
        return rewardCoins;
    }

    public final LiveData<ITEM> getLockedItem() {
        return lockedItem;
    }

    public final void select(ITEM item) {
        previewItem(item);
        if (item.isPremium()) {
            int price = item.getPrice();
            // The balance is read straight from the wallet's LiveData, and a missing value is
            // raised as an error rather than read as zero.
            Integer balance = coinWallet.getCoinsData().getValue();
            if (balance == null) {
                throw new NullPointerException("balance == null");
            }
            // Not enough coins: offer the reward if one is ready, otherwise report the item as locked.
            if (balance >= price) {
                purchasingItem.setValue(item);
                ownedItem.setValue(item);
            } else if (purchaseManager.isReady()) {
                insufficientCoins.setValue(60);
            } else {
                lockedItem.setValue(item);
            }
            // Every premium branch republishes the list without reloading the default, because
            // nothing was applied.
            publishState(false);
        } else {
            // Free items skip the wallet entirely and are applied at once.
            publishChoice(item);
        }
    }

    private void publishChoice(ITEM item) {
        boolean updateDefaultItem = tryApply(item);
        publishState(updateDefaultItem);
    }

    public final void confirmPurchase(boolean confirmed) {
        // Precondition: an affordable premium select must come first, even when the confirmation
        // is declined.
        ITEM item = purchasingItem.getValue();
        if (item == null) {
            throw new RuntimeException("purchase card face == null");
        }

        if (!confirmed) {
            return;
        }

        // The unlock is logged and applied only when isEmpty2 reports true; otherwise the
        // confirmation has no further effect.
        ImageInfo image = item.getImage();
        if (!image.isEmpty2()) {
            return;
        }
        // The second argument is whether the stored version number is at least 32.
        AnalyticsLogger.logThemeUnlock(image, VersionStore.getCurrentVersion() >= 32);
        publishChoice(item);

        // appliedItem fires only after publishChoice has refreshed the list and possibly the
        // default.
        appliedItem.setValue(item);
    }

    /**
     * Only announces the reward: rewardCoins carries 60, and the wallet is untouched until
     * addRewardCoins runs.
     */
    public final void grantReward(boolean received) {
        if (!received) {
            return;
        }
        MiscEventLogger.logThemeVideoPlayout();
        rewardCoins.setValue(60);
    }


    /**
     * Credits 60 coins through a one-off Wallet.Change whose delta is fixed.
     */
    public final void addRewardCoins() {
        Wallet.Change change = new Wallet.Change() {
            @Override
            public int getCoinDelta() {
                return 60;
            }
        };
        coinWallet.applyChange(change);
    }


    /**
     * Subclasses call this from their constructors and after adding custom images; true also
     * re-emits the default item.
     */
    protected final void refreshState(boolean reloadDefaultItem) {
        publishState(reloadDefaultItem);
    }
}
