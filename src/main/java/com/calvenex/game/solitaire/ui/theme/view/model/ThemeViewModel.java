/*
 * Drives the theme screen's tab bar and coin header. It keeps one ThemeState for each of the card
 * face, card back and background tabs, along with the selected tab and whether a reward ad can be
 * offered. Selecting a tab clears that tab's new-card marker before the three states are rebuilt,
 * so the chosen tab's flag is read after its clear. The coin flow mirrors the item view models:
 * requestCoins offers a fixed 60 when purchases are enabled, grantReward announces 60 after a
 * watched reward, and addRewardCoins credits the wallet with 60.
 */
package com.calvenex.game.solitaire.ui.theme.view.model;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.common.lifecycle.event.EventLiveData;
import com.calvenex.game.solitaire.ad.RewardAdManager;
import com.calvenex.game.solitaire.analytics.MiscEventLogger;
import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.ui.theme.newcard.NewCardState;
import com.calvenex.game.solitaire.ui.theme.newcard.NewCardTrackers;

public class ThemeViewModel extends AndroidViewModel {

    /**
     * Snapshot for one tab; selectTheme publishes a new instance for every tab on each call.
     */
    public class ThemeState {
        private final boolean selected;
        private final boolean newCard;

        ThemeState(boolean selected, boolean newCard) {
            this.selected = selected;
            this.newCard = newCard;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean hasNewCard() {
            return newCard;
        }
    }

    public enum ThemeType {CARD_FACE, CARD_BACK, BACKGROUND}


    private final MutableLiveData<ThemeViewModel.ThemeState> cardFaceState = new MutableLiveData<>();
    private final MutableLiveData<ThemeViewModel.ThemeState> cardBackState = new MutableLiveData<>();
    private final MutableLiveData<ThemeViewModel.ThemeState> backgroundState = new MutableLiveData<>();
    private final MutableLiveData<ThemeViewModel.ThemeType> selectedTheme = new MutableLiveData<>();
    private final MutableLiveData<Boolean> purchaseEnabled = new MutableLiveData<>();
    private final EventLiveData<Integer> insufficientCoins = new EventLiveData<>(true);
    private final EventLiveData<Integer> rewardCoins = new EventLiveData<>(true);

    /**
     * Obtained from the same NewCardTrackers factories that the item view models call.
     */
    private final NewCardState cardFacePrefs, cardBackPrefs, backgroundPrefs;
    private final Wallet coinWallet;

    public ThemeViewModel(Application app) {
        super(app);

        coinWallet = Wallet.getInstance(app);
        cardFacePrefs = NewCardTrackers.cardFace();
        cardBackPrefs = NewCardTrackers.cardBack();
        backgroundPrefs = NewCardTrackers.background();
        // State is published during construction, so the tab states, selected tab and
        // purchaseEnabled have values before any observer attaches.
        initState();
    }

    private void initState() {
        selectTheme(ThemeType.CARD_FACE);

        RewardAdManager rewardManager = RewardAdManager.getInstance();
        // Readiness is read once here; purchaseEnabled does not follow later changes in the ad
        // manager.
        boolean enabled = rewardManager.isReady();
        purchaseEnabled.setValue(enabled);
    }


    public void selectTheme(ThemeType theme) {
        switch (theme) {
            case CARD_FACE: {
                // Only the chosen tab's marker is cleared; the switch does nothing else.
                cardFacePrefs.clearNewCard();
                break;
            }
            case CARD_BACK: {
                cardBackPrefs.clearNewCard();
                break;
            }
            case BACKGROUND: {
                backgroundPrefs.clearNewCard();
                break;
            }
            default:
                break;
        }

        // Example: selecting CARD_BACK publishes selected flags of false, true and false across
        // the three states, each paired with its tracker's current hasNewCard value.
        cardFaceState.setValue(new ThemeState(theme.equals(ThemeType.CARD_FACE), cardFacePrefs.hasNewCard()));
        cardBackState.setValue(new ThemeState(theme.equals(ThemeType.CARD_BACK), cardBackPrefs.hasNewCard()));
        backgroundState.setValue(new ThemeState(theme.equals(ThemeType.BACKGROUND), backgroundPrefs.hasNewCard()));

        // selectedTheme is emitted last, after all three tab states are updated.
        selectedTheme.setValue(theme);
    }


    public LiveData<ThemeViewModel.ThemeState> getCardFaceState() {
        return cardFaceState;
    }

    public LiveData<ThemeViewModel.ThemeState> getCardBackState() {
        return cardBackState;
    }

    public LiveData<ThemeViewModel.ThemeState> getBackgroundState() {
        return backgroundState;
    }

    public LiveData<ThemeViewModel.ThemeType> getSelectedTheme() {
        return selectedTheme;
    }

    /**
     * Returns the wallet's own LiveData, so the balance shown is the wallet's current value.
     */
    public LiveData<Integer> getCoinBalance() {
        return coinWallet.getCoinsData();
    }

    /**
     * Exposed as mutable, so callers can change the flag that requestCoins checks.
     */
    public MutableLiveData<Boolean> getPurchaseEnabled() {
        return purchaseEnabled;
    }

    public EventLiveData<Integer> getInsufficientCoins() {
        return insufficientCoins;
    }
    public EventLiveData<Integer> getRewardCoins() {
        return rewardCoins;
    }


    public void requestCoins() {
        Boolean enabled = purchaseEnabled.getValue();

        // The Boolean is unboxed directly, so this relies on purchaseEnabled holding a value,
        // which initState sets.
        if (enabled) {
            // The offer is the fixed 60, the same amount addRewardCoins later credits.
            insufficientCoins.setValue(60);
        }
    }

    public final void grantReward(boolean received) {
        if (!received) {
            return;
        }
        MiscEventLogger.logThemeVideoPlayout();
        // Only announces the reward; the wallet changes when addRewardCoins is called.
        rewardCoins.setValue(60);
    }


    /**
     * Credits exactly 60 coins through a one-off Wallet.Change.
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
}
