/*
 * Supplies the card-back picker from the store's front images plus a trailing none entry, and
 * tracks the current choice in selectedImage. Applying a real item stores its image in
 * selectedImage and asks for a reload. The next loadItems pass then maps that image back to its
 * list item, and findDefaultItem returns it. Unlike the background items, isNewCard and isSelected
 * are computed on each call from the tracker and from selectedImage, so they follow later changes
 * without rebuilding items.
 */
package com.calvenex.game.solitaire.ui.theme.view.model;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.graphics.Bitmap;

import com.common.lifecycle.event.EventLiveData;
import com.calvenex.game.solitaire.image.CardImages;
import com.calvenex.game.solitaire.image.CardImages.FrontImage;
import com.calvenex.game.solitaire.image.CardImages.ImageInfo;
import com.calvenex.game.solitaire.ui.theme.newcard.NewCardState;
import com.calvenex.game.solitaire.ui.theme.newcard.NewCardTrackers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardBackViewModel extends AbstractThemeViewModel<CardBackViewModel.CardBackItem> {
    public class CardBackItem implements ThemeItem, Serializable {
        private final FrontImage image;

        @Override
        public ImageInfo getImage() {
            return getCardBackImage();
        }

        CardBackItem(FrontImage image) {
            this.image = image;
        }

        /**
         * Null for the none entry, which is never reported as new.
         */
        public boolean isNewCard() {
            if (image == null) {
                return false;
            }

            String imageName = image.getName();
            // Live lookup: once previewCardBack removes the name, this returns false on the next
            // call, even for an item built earlier.
            return cardBackPrefs.containsNewCard(imageName);
        }

        public boolean isSelected() {
            // Compares against the view model's current selectedImage, so applying another item
            // changes the answer for existing items.
            return image != null ? image.equals(selectedImage) : false;
        }

        public FrontImage getCardBackImage() {
            return image;
        }

        @Override
        public boolean isPremium() {
            return image != null ? image.isFaceUp() : false;
        }

        @Override
        public int getPrice() {
            return image != null ? image.getIndex() : 0;
        }
    }

    /**
     * With a null image this entry is not new, not selected and not premium, and its price is 0.
     */
    public class NoneCardBackItem extends CardBackItem {
        NoneCardBackItem() {
            super(null);
        }
    }


    private final EventLiveData<Object> premiumPrompt = new EventLiveData<>(true);

    private final CardImages imageStore;
    private final NewCardState cardBackPrefs;

    /**
     * Starts as the store's current front and changes on apply or when a custom bitmap is added.
     */
    private FrontImage selectedImage;
    /**
     * Rebuilt by every loadItems pass; keeps its old value if no front equals selectedImage.
     */
    private CardBackItem selectedItem;


    public CardBackViewModel(Application app) {
        super(app);

        cardBackPrefs = NewCardTrackers.cardBack();
        imageStore = CardImages.create(app);
        // Assigned before refreshState because loadItems calls equals on it for every front.
        selectedImage = imageStore.getFront();
        refreshState(false);
    }

    @Override
    protected void previewItem(CardBackItem item) {
        previewCardBack(item);
    }

    @Override
    protected boolean tryApply(CardBackItem item) {
        return tryApplyCardBack(item);
    }

    @Override
    protected List<CardBackItem> loadItems() {
        List<FrontImage> frontList = imageStore.getFronts();

        List<CardBackItem> cardBackList = new ArrayList<>();
        for (FrontImage front : frontList) {
            CardBackItem item = new CardBackItem(front);

            if (selectedImage.equals(front)) {
                selectedItem = item;
            }
            cardBackList.add(item);
        }
        cardBackList.add(new NoneCardBackItem());
        return cardBackList;
    }


    @Override
    protected CardBackItem findDefaultItem() {
        return getSelectedCardBack();
    }


    protected CardBackItem getSelectedCardBack() {
        return selectedItem;
    }

    protected void previewCardBack(CardBackItem item) {
        FrontImage image = item.getCardBackImage();
        if (image == null) {
            return;
        }
        cardBackPrefs.removeNewCard(image.getName());
    }

    protected boolean tryApplyCardBack(CardBackItem item) {
        // The none entry only raises premiumPrompt and returns false, leaving selectedImage and
        // the default unchanged.
        if (item instanceof NoneCardBackItem) {
            premiumPrompt.setValue(new Object());
            return false;
        }
        // Example: applying the third front sets selectedImage to it. publishState(true) then
        // rebuilds the list, loadItems matches that front, and the default event carries its new
        // item.
        selectedImage = item.getCardBackImage();
        return true;
    }

    public LiveData<Object> getPremiumPrompt() {
        return premiumPrompt;
    }

    public void addCustomCardBack(Bitmap bitmap) {
        FrontImage image = imageStore.wrapFront(bitmap);
        // The wrapped bitmap becomes the selection before the refresh, so loadItems picks its item
        // as selectedItem if getFronts lists it.
        selectedImage = image;

        refreshState(true);
    }

    /**
     * Acts on whatever selectedImage holds at the time, which may be a custom image added through
     * addCustomCardBack.
     */
    public void applySelection() {
        selectedImage.isHighlighted();
    }
}
