/*
 * Supplies the card-face picker from the store's table images, with no none entry and no premium
 * prompt. The current choice lives in selectedImage, which starts as the store's current table.
 * Applying any item overwrites selectedImage and always requests a reload, so the next loadItems
 * pass finds the matching item and findDefaultItem returns it. Each item's new flag is read from
 * the card-face tracker when the list is built, while isSelected compares with selectedImage on
 * every call.
 */
package com.calvenex.game.solitaire.ui.theme.view.model;

import android.app.Application;

import com.calvenex.game.solitaire.image.CardImages;
import com.calvenex.game.solitaire.image.CardImages.ImageInfo;
import com.calvenex.game.solitaire.image.CardImages.TableImage;
import com.calvenex.game.solitaire.ui.theme.newcard.NewCardState;
import com.calvenex.game.solitaire.ui.theme.newcard.NewCardTrackers;

import java.util.ArrayList;
import java.util.List;

public class CardFaceViewModel extends AbstractThemeViewModel<CardFaceViewModel.CardFaceItem> {
    /**
     * Each method here uses image directly, so items must be built with a non-null image;
     * loadItems builds them only from getTables entries.
     */
    public class CardFaceItem implements ThemeItem {
        private final TableImage image;
        private final boolean newCard;

        @Override
        public ImageInfo getImage() {
            return getCardFaceImage();
        }

        CardFaceItem(TableImage image, boolean newCard) {
            this.image = image;
            this.newCard = newCard;
        }

        public boolean isNewCard() {
            return newCard;
        }

        public boolean isSelected() {
            return image.equals(selectedImage);
        }

        @Override
        public int getPrice() {
            // The price is the table image's getIndex value, checked against the wallet balance in
            // select when isPremium is true.
            return image.getIndex();
        }

        public TableImage getCardFaceImage() {
            return image;
        }

        @Override
        public boolean isPremium() {
            return image.isFaceUp();
        }
    }


    private final CardImages imageStore;
    private final NewCardState cardFacePrefs;

    private TableImage selectedImage;
    /**
     * Updated by each loadItems pass; keeps its old value if no table equals selectedImage.
     */
    private CardFaceItem selectedItem;


    public CardFaceViewModel(Application app) {
        super(app);

        imageStore = CardImages.create(app);
        cardFacePrefs = NewCardTrackers.cardFace();
        // Set before refreshState because loadItems compares each table with it.
        selectedImage = imageStore.getTable();
        refreshState(false);
    }

    @Override
    protected void previewItem(CardFaceItem item) {
        previewCardFace(item);
    }

    @Override
    protected boolean tryApply(CardFaceItem item) {
        return tryApplyCardFace(item);
    }

    @Override
    protected List<CardFaceItem> loadItems() {
        List<TableImage> tableList = imageStore.getTables();
        List<CardFaceItem> cardFaceList = new ArrayList<>();

        for (TableImage table : tableList) {
            String name = table.getName();
            // Snapshot of the tracker at build time: previewing clears the tracker entry, but this
            // item keeps its flag until the next build.
            boolean newCard = cardFacePrefs.containsNewCard(name);
            CardFaceItem item = new CardFaceItem(table, newCard);

            if (table.equals(selectedImage)) {
                selectedItem = item;
            }
            cardFaceList.add(item);
        }
        return cardFaceList;
    }

    @Override
    protected CardFaceItem findDefaultItem() {
        return getSelectedCardFace();
    }


    protected CardFaceItem getSelectedCardFace() {
        return selectedItem;
    }

    protected void previewCardFace(CardFaceItem item) {
        TableImage image = item.getCardFaceImage();

        if (image == null) {
            return;
        }
        cardFacePrefs.removeNewCard(image.getName());
    }

    protected boolean tryApplyCardFace(CardFaceItem item) {
        selectedImage = item.getCardFaceImage();
        // Always true, so every free or confirmed selection republishes the default as the item
        // that holds the new selectedImage.
        return true;
    }

    public void applySelection() {
        // Acts on the current selectedImage, which reflects the last applied item or the initial
        // table.
        selectedImage.isHighlighted();
    }
}
