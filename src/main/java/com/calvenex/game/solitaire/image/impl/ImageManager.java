/*
 * Serves the card-face, card-back and background choices, built as new objects from the JSON lists
 * on every call, with ownership kept in the private purchase_image preferences and the current
 * choice in UserSettings. Each entry reads that shared state when queried, so entries from
 * getTables, getFronts or getBacks reflect purchases and selections made after they were built.
 * isHighlighted stores an unlocked entry as the choice and tells the matching listeners; isEmpty2
 * hands the Wallet a coin change whose commit adds the name to the owned set. The constructor runs
 * initPurchases before ensureSelection, since whether the first entry can be chosen depends on the
 * owned sets.
 */
package com.calvenex.game.solitaire.image.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.calvenex.game.solitaire.game.UserSettings;
import com.calvenex.game.solitaire.image.CardImages;
import com.calvenex.game.solitaire.image.bitmap.BitmapUtils;
import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.util.VersionStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This is a singleton
 */
public class ImageManager implements CardImages {
    /**
     * Created lazily by the synchronized getInstance; once it is set, later Context arguments are
     * ignored.
     */
    private static ImageManager instance;

    private static final String PREF_PURCHASE_CARD_FACE = "purchase_card_face";
    private static final String PREF_PURCHASE_CARD_BACK = "purchase_card_back";
    private static final String PREF_PURCHASE_BACKGROUND = "purchase_background";
    /**
     * Default for getStringSet when nothing is stored, so a category with no saved purchases
     * counts as owning nothing.
     */
    private static final Set<String> EMPTY_SET = Collections.emptySet();

    public static synchronized CardImages getInstance(Context context) {
        if (instance == null) {
            instance = new ImageManager(context);
        }
        return instance;
    }

    private final SharedPreferences prefs;
    private final UserSettings gameStore;
    private final Wallet wallet;
    private final Context context;

    /**
     * Copy-on-write lists let a listener add or remove listeners while a notification loop is
     * running, without a ConcurrentModificationException.
     */
    private final List<ImageListener<TableImage>> cardFaceListeners = new CopyOnWriteArrayList<>();
    private final List<ImageListener<FrontImage>> cardBackListeners = new CopyOnWriteArrayList<>();
    private final List<ImageListener<BackImage>> backgroundListeners = new CopyOnWriteArrayList<>();

    private final ImageJsonLoader imageJsonLoader;

    private ImageManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = context.getSharedPreferences("purchase_image", Context.MODE_PRIVATE);
        gameStore = UserSettings.getInstance(context);
        wallet = Wallet.getInstance(context);
        imageJsonLoader = new ImageJsonLoader(context);
        initPurchases();
        ensureSelection(getTables());
        ensureSelection(getFronts());
        ensureSelection(getBacks());
    }

    // For install version 31 or older with no stored purchases yet, mark the existing images as purchased
    private void initPurchases() {
        boolean newVersion = VersionStore.getInstallVersion() > 31;
        // prefs.getAll covers every key in the purchase_image file, so one saved purchase in any
        // category is enough to skip this.
        boolean hasPrefs = !prefs.getAll().isEmpty();
        if (newVersion || hasPrefs) {
            return;
        }

        final Set<String> cardFaceSet = new HashSet<>();
        for (ImageInfo info : getTables()) {
            String id = info.getName();
            // These names are left out of the owned set, so if their price is not zero they stay
            // locked.
            if (id.equals("7") || id.equals("8")) {
                continue;
            }
            cardFaceSet.add(id);
        }

        final Set<String> cardBackSet = new HashSet<>();
        for (ImageInfo info : getFronts()) {
            if (info.getName().equals("cardback43")) {
                continue;
            }
            cardBackSet.add(info.getName());
        }

        final Set<String> backgroundSet = new HashSet<>();
        for (ImageInfo info : getBacks()) {
            if (info.getName().equals("bg15")) {
                continue;
            }
            backgroundSet.add(info.getName());
        }
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the ensureSelection calls that follow already see these sets.
        prefs.edit().putStringSet(PREF_PURCHASE_CARD_FACE, cardFaceSet)
                .putStringSet(PREF_PURCHASE_CARD_BACK, cardBackSet)
                .putStringSet(PREF_PURCHASE_BACKGROUND, backgroundSet)
                .apply();
    }

    /**
     * The first entry is stored only when it is free or owned; a locked first entry leaves the
     * choice unmatched. An empty list throws IndexOutOfBoundsException at get(0).
     */
    private void ensureSelection(List<? extends ImageInfo> list) {
        boolean selected = false;
        for (ImageInfo info : list) {
            if (info.isSelectable()) {
                selected = true;
                break;
            }
        }
        //list里面必然有选择项，否则用第一项的内容刷新一下gameStore
        if (!selected) {
            ImageInfo info = list.get(0);
            info.isHighlighted();
        }
    }

    @Override
    public List<TableImage> getTables() {
        List<ImageJson> jsons = imageJsonLoader.getCardFaces();
        // The entries hold only the name and price; state is read from prefs and gameStore on each
        // query.
        List<TableImage> result = new ArrayList<>(jsons.size());
        for (ImageJson json : jsons) {
            result.add(new CardFaceImage(json.name, json.price));
        }
        return result;
    }

    @Override
    public List<FrontImage> getFronts() {
        List<ImageJson> jsons = imageJsonLoader.getCardBacks();
        List<FrontImage> result = new ArrayList<>(jsons.size());
        for (ImageJson json : jsons) {
            result.add(new CardBackImage(json.name, json.price));
        }

        // The user card back goes last, only when UserSettings reports one; with price 0 it is
        // never locked, so isHighlighted always selects it.
        if (gameStore.isUserDefinedBackCard()) {
            long time = gameStore.getUserDefinedBackCardTime();
            result.add(new UserCardBackImage(time));
        }

        return result;
    }

    @Override
    public List<BackImage> getBacks() {
        List<ImageJson> jsons = imageJsonLoader.getBackgrounds();
        List<BackImage> result = new ArrayList<>(jsons.size());
        for (ImageJson json : jsons) {
            result.add(new BackgroundImage(json.name, json.price));
        }

        if (gameStore.isUserDefinedBackground()) {
            long time = gameStore.getUserDefinedBackgroundTime();
            result.add(new UserBackgroundImage(time));
        }

        return result;
    }

    @Override
    public TableImage getTable() {
        // Falls back to the first entry when nothing matches the stored choice, for example when
        // ensureSelection met a locked first entry.
        List<TableImage> list = getTables();
        for (TableImage info : list) {
            if (info.isSelectable()) {
                return info;
            }
        }
        return list.get(0);
    }

    @Override
    public FrontImage getFront() {
        List<FrontImage> list = getFronts();
        for (FrontImage info : list) {
            if (info.isSelectable()) {
                return info;
            }
        }
        return list.get(0);
    }

    @Override
    public BackImage getBack() {
        List<BackImage> list = getBacks();
        for (BackImage info : list) {
            if (info.isSelectable()) {
                return info;
            }
        }
        return list.get(0);
    }

    @Override
    public FrontImage wrapFront(Bitmap bitmap) {
        // The bitmap is saved under the fixed user card-back name, so only the timestamp below
        // tells successive user images apart; the returned entry is not selected here.
        BitmapUtils.saveBitmap(context, bitmap, UserDefinedImage.USERDEFINED_BACKCARD);

        long currentTime = System.currentTimeMillis();
        gameStore.setUserDefinedBackCardTime(currentTime);
        return new UserCardBackImage(currentTime);
    }

    @Override
    public BackImage wrapBack(Bitmap bitmap) {
        // Same steps as wrapFront, with the fixed user background name and the background time.
        BitmapUtils.saveBitmap(context, bitmap, UserDefinedImage.USERDEFINED_BACKGROUND);

        long currentTime = System.currentTimeMillis();
        gameStore.setUserDefinedBackgroundTime(currentTime);
        return new UserBackgroundImage(currentTime);
    }

    @Override
    public void addTableListener(ImageListener<TableImage> listener) {
        cardFaceListeners.add(listener);
    }

    @Override
    public void removeTableListener(ImageListener<TableImage> listener) {
        cardFaceListeners.remove(listener);
    }

    @Override
    public void addFrontListener(ImageListener<FrontImage> listener) {
        cardBackListeners.add(listener);
    }

    @Override
    public void removeFrontListener(ImageListener<FrontImage> listener) {
        cardBackListeners.remove(listener);
    }

    @Override
    public void addBackListener(ImageListener<BackImage> listener) {
        backgroundListeners.add(listener);
    }

    @Override
    public void removeBackListener(ImageListener<BackImage> listener) {
        backgroundListeners.remove(listener);
    }

    /**
     * Each isHighlighted calls this after storing the new choice, so a listener that reads
     * UserSettings sees the new value.
     */
    private <IMAGE extends ImageInfo> void notifyListeners(IMAGE image, List<ImageListener<IMAGE>> listeners) {
        for (ImageListener<IMAGE> listener : listeners) {
            listener.onImageChange(image);
        }
    }

    /**
     * Card-face entry; its name must be a decimal integer, because the choice is stored as an int.
     */
    private class CardFaceImage extends AbstractImageItem implements TableImage {
        CardFaceImage(String name, int price) {
            super(name, price);
        }

        @Override
        public boolean isFaceUp() {
            Set<String> purchased = prefs.getStringSet(PREF_PURCHASE_CARD_FACE, EMPTY_SET);
            // True means locked: priced and not owned. Price 200 with the name absent gives true;
            // price 0 gives false whatever the set holds.
            return getIndex() != 0 && !purchased.contains(getName());
        }

        @Override
        public boolean isSelectable() {
            int resId = gameStore.getNewCardFile();
            // Matches when the stored int, turned to text, equals the name: stored 3 matches "3"
            // but not "03".
            return getName().equals(String.valueOf(resId));
        }

        @Override
        public boolean isHighlighted() {
            if (isFaceUp()) {
                return false;
            } else {
                // Integer.valueOf throws NumberFormatException for a non-numeric name, before
                // anything is stored.
                int resId = Integer.valueOf(getName());
                gameStore.setNewCardFile(resId);
                notifyListeners(this, cardFaceListeners);
                return true;
            }
        }

        @Override
        public boolean isEmpty2() {
            // A free or owned entry returns false without calling the wallet, so this method does
            // not charge for it.
            if (!isFaceUp()) {
                return false;
            }

            Wallet.Change change = new Wallet.Change() {

                @Override
                public int getCoinDelta() {
                    // The price negated: a 200-coin entry gives -200.
                    return -getIndex();
                }

                @Override
                protected void commit() {
                    // The set from getStringSet is copied before adding, because that instance
                    // must not be changed in place; writing a new set also makes the change
                    // persist.
                    Set<String> purchased = prefs.getStringSet(PREF_PURCHASE_CARD_FACE, Collections.<String>emptySet());
                    Set<String> purchased2 = new HashSet<>(purchased);
                    purchased2.add(getName());
                    prefs.edit().putStringSet(PREF_PURCHASE_CARD_FACE, purchased2).apply();
                }
            };

            // The wallet's result is returned as is; the owned set changes only through the commit
            // above.
            return wallet.applyChange(change);
        }
    }

    /**
     * Card-back entry; the choice is kept in UserSettings as a card-back name.
     */
    private class CardBackImage extends AbstractImageItem implements FrontImage {
        CardBackImage(String name, int price) {
            super(name, price);
        }

        @Override
        public boolean isFaceUp() {
            Set<String> purchased = prefs.getStringSet(PREF_PURCHASE_CARD_BACK, EMPTY_SET);

            return getIndex() != 0 && !purchased.contains(getName());
        }

        @Override
        public boolean isSelectable() {
            String cardBack = gameStore.getCardBack();
            // String.valueOf turns a null stored name into "null", which does not equal any normal
            // entry name.
            return getName().equals(String.valueOf(cardBack));
        }

        @Override
        public boolean isHighlighted() {
            if (isFaceUp()) {
                return false;
            } else {
                String name = getName();
                gameStore.setCardBack(name);
                // Called only after setCardBack, so card-back listeners see the stored name.
                notifyListeners(this, cardBackListeners);
                return true;
            }
        }

        @Override
        public boolean isEmpty2() {
            // Same rule as for card faces: only a locked entry reaches the wallet.
            if (!isFaceUp()) {
                return false;
            }

            Wallet.Change change = new Wallet.Change() {

                @Override
                public int getCoinDelta() {
                    return -getIndex();
                }

                @Override
                protected void commit() {
                    Set<String> purchased = prefs.getStringSet(PREF_PURCHASE_CARD_BACK, Collections.<String>emptySet());
                    Set<String> purchased2 = new HashSet<>(purchased);
                    purchased2.add(getName());
                    // Same copy-then-write step as for card faces, under the card-back key.
                    prefs.edit().putStringSet(PREF_PURCHASE_CARD_BACK, purchased2).apply();
                }
            };

            return wallet.applyChange(change);
        }
    }

    /**
     * Background entry; the choice is the stored background name.
     */
    private class BackgroundImage extends AbstractImageItem implements BackImage {

        BackgroundImage(String name, int price) {
            super(name, price);
        }

        @Override
        public boolean isFaceUp() {
            Set<String> purchased = prefs.getStringSet(PREF_PURCHASE_BACKGROUND, EMPTY_SET);
            return getIndex() != 0 && !purchased.contains(getName());
        }

        @Override
        public boolean isSelectable() {
            String background = gameStore.getBackground();
            // A null stored background matches nothing, since equals(null) is false.
            return getName().equals(background);
        }

        @Override
        public boolean isHighlighted() {
            if (isFaceUp()) {
                return false;
            } else {
                gameStore.setBackground(getName());
                // Listeners are told only after the new background is stored.
                notifyListeners(this, backgroundListeners);
                return true;
            }
        }

        @Override
        public boolean isEmpty2() {
            if (!isFaceUp()) {
                return false;
            }

            Wallet.Change change = new Wallet.Change() {

                @Override
                public int getCoinDelta() {
                    // Negated price, the same coin change as the other kinds.
                    return -getIndex();
                }

                @Override
                protected void commit() {
                    Set<String> purchased = prefs.getStringSet(PREF_PURCHASE_BACKGROUND, Collections.<String>emptySet());
                    Set<String> purchased2 = new HashSet<>(purchased);
                    purchased2.add(getName());
                    // Writes a fresh set under the background key, as the other kinds do.
                    prefs.edit().putStringSet(PREF_PURCHASE_BACKGROUND, purchased2).apply();
                }
            };

            return wallet.applyChange(change);
        }
    }

    /**
     * User card back with price 0, so it is never locked and isEmpty2 returns false; it counts as
     * selected when the stored card back equals the fixed user name.
     */
    private class UserCardBackImage extends CardBackImage implements UserDefinedImage {
        private final long timestamp;

        UserCardBackImage(long timestamp) {
            super(UserDefinedImage.USERDEFINED_BACKCARD, 0);
            this.timestamp = timestamp;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // super.equals checks the class and the fixed name, so two user card backs differ only
            // by timestamp.
            if (!super.equals(o)) return false;

            UserDefinedImage that = (UserDefinedImage) o;

            return getTimestamp() == that.getTimestamp();
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            // Folds the 64-bit timestamp into 32 bits by XORing its halves: timestamp 2^32+1 has
            // both halves 1 and gives 0, so the result is 31 times the name hash.
            result = 31 * result + (int) (getTimestamp() ^ (getTimestamp() >>> 32));
            return result;
        }
    }

    /**
     * User background with price 0, selected when the stored background equals the fixed user
     * name.
     */
    private class UserBackgroundImage extends BackgroundImage implements UserDefinedImage {
        private final long timestamp;

        UserBackgroundImage(long timestamp) {
            super(UserDefinedImage.USERDEFINED_BACKGROUND, 0);
            this.timestamp = timestamp;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // After the class and name check only the timestamp can differ.
            if (!super.equals(o)) return false;

            UserDefinedImage that = (UserDefinedImage) o;

            return getTimestamp() == that.getTimestamp();
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            // Same fold as for the user card back, so hash and equals agree on name plus
            // timestamp.
            result = 31 * result + (int) (getTimestamp() ^ (getTimestamp() >>> 32));
            return result;
        }
    }
}
