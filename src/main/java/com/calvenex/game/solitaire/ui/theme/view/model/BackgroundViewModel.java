/*
 * Supplies the background picker. Its items wrap each back image from CardImages, followed by a
 * trailing none entry. Previewing an item clears its new marker in the background tracker. The
 * default item is whichever back reports isSelectable during the most recent list build, so the
 * current background is read from the image store, not kept in a field. Choosing the none entry
 * emits premiumPrompt instead of applying anything, and addCustomBackground wraps a bitmap and
 * republishes both the list and the default.
 */
package com.calvenex.game.solitaire.ui.theme.view.model;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.graphics.Bitmap;

import com.common.lifecycle.event.EventLiveData;
import com.calvenex.game.solitaire.image.CardImages;
import com.calvenex.game.solitaire.image.CardImages.BackImage;
import com.calvenex.game.solitaire.image.CardImages.ImageInfo;
import com.calvenex.game.solitaire.ui.theme.newcard.NewCardState;
import com.calvenex.game.solitaire.ui.theme.newcard.NewCardTrackers;

import java.util.ArrayList;
import java.util.List;

public class BackgroundViewModel extends AbstractThemeViewModel<BackgroundViewModel.BackgroundItem> {
    /**
     * newCard is a snapshot of the tracker taken when the list was built; it does not change until
     * loadItems runs again.
     */
    public class BackgroundItem implements ThemeItem {
        private final BackImage image;
        private final boolean newCard;

        @Override
        public ImageInfo getImage() {
            return getBackgroundImage();
        }

        BackgroundItem(BackImage image, boolean newCard) {
            this.image = image;
            this.newCard = newCard;
        }

        public boolean isDefault() {
            return image != null ? image.isSelectable() : false;
        }

        public BackImage getBackgroundImage() {
            return image;
        }

        @Override
        public boolean isPremium() {
            return image != null ? image.isFaceUp() : false;
        }

        @Override
        public int getPrice() {
            // The price is the image's getIndex value.
            return image != null ? image.getIndex() : 0;
        }

        public boolean isNewCard() {
            return newCard;
        }
    }

    /**
     * Carries a null image, so isDefault and isPremium return false and getPrice returns 0. select
     * therefore hands this entry straight to tryApply.
     */
    public class NoneBackgroundItem extends BackgroundItem {
        NoneBackgroundItem() {
            super(null, false);
        }
    }


    private final EventLiveData<Object> premiumPrompt = new EventLiveData<>(true);
    private final CardImages imageStore;
    private final NewCardState backgroundPrefs;

    /**
     * Set during loadItems to the last back whose isSelectable is true. If no back qualifies it
     * keeps its earlier value, which is null before the first build.
     */
    private BackgroundItem selectedItem;


    public BackgroundViewModel(Application app) {
        super(app);

        backgroundPrefs = NewCardTrackers.background();
        imageStore = CardImages.create(app);
        // Runs after imageStore and backgroundPrefs are assigned, because loadItems reads both;
        // the default is not emitted here.
        refreshState(false);
    }

    @Override
    protected void previewItem(BackgroundItem item) {
        previewBackground(item);
    }

    @Override
    protected boolean tryApply(BackgroundItem item) {
        return tryApplyBackground(item);
    }

    @Override
    protected List<BackgroundItem> loadItems() {
        List<BackImage> backs = imageStore.getBacks();

        List<BackgroundItem> itemList = new ArrayList<BackgroundItem>();
        for (BackImage back : backs) {
            String name = back.getName();
            // newCard mirrors whether the tracker still marks the name as new.
            BackgroundItem item = new BackgroundItem(back, backgroundPrefs.containsNewCard(name));

            if (back.isSelectable()) {
                selectedItem = item;
            }
            itemList.add(item);
        }
        // The none entry is always added last.
        itemList.add(new NoneBackgroundItem());
        return itemList;
    }

    @Override
    protected BackgroundItem findDefaultItem() {
        return getSelectedBackground();
    }

    protected BackgroundItem getSelectedBackground() {
        return selectedItem;
    }

    protected void previewBackground(BackgroundItem item) {
        BackImage image = item.getBackgroundImage();
        // The none entry has no name to clear.
        if (image == null) {
            return;
        }
        String imageName = image.getName();
        backgroundPrefs.removeNewCard(imageName);
    }

    protected boolean tryApplyBackground(BackgroundItem item) {
        // Returning false stops publishChoice from reloading the default, so the previously marked
        // item stays current.
        if (item instanceof NoneBackgroundItem) {
            premiumPrompt.setValue(new Object());
            return false;
        }
        BackImage image = item.getBackgroundImage();
        image.isHighlighted();
        // Returning true makes publishState rebuild the list and re-read the default from the
        // store's isSelectable flags.
        return true;
    }

    public LiveData<Object> getPremiumPrompt() {
        return premiumPrompt;
    }

    public void addCustomBackground(Bitmap bitmap) {
        BackImage image = imageStore.wrapBack(bitmap);
        image.isHighlighted();

        // Passing true re-emits the default as computed from the rebuilt list.
        refreshState(true);
    }
}
