/*
 * Drives the theme activity the way a player does and checks what each choice changes. Before
 * every test the static singletons are cleared, fresh listeners start logging image changes into a
 * shared list, and the activity is built and run to resumed. The tests tap tabs and list items
 * with choose, answer the screens the dialog starts with chosen result codes, and step the main
 * looper with idle between steps. They then check the logged changes, the wallet balance, the
 * saved settings and the intents that were started.
 */
package com.calvenex.game.solitaire.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calvenex.game.solitaire.game.UserSettings;
import com.calvenex.game.solitaire.image.CardImages;
import com.calvenex.game.solitaire.image.impl.ImageManager;
import com.calvenex.game.solitaire.image.impl.UserDefinedImage;
import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.unistudio.solitaire.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The theme screen as the game opens it: choosing owned items applies them to the game's image
 * listeners and settings, a locked item is bought with enough coins, too few coins refuse it and
 * offer coins for a rewarded video (the ads stand-in), and a cropped picture of the user's own
 * becomes the background.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDialogTest {
    /**
     * Application context used for every wallet, settings and image lookup.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Each entry is a prefix plus the image name. Assertions only use contains, so order and
     * repeats do not matter, and the list's toString is the failure message.
     */
    private final List<String> changes = new ArrayList<>();
    private ActivityController<ThemeDialog> controller;
    private ThemeDialog dialog;

    @Before
    public void openDialog() {
        // These fields are nulled before anything reads them, so the lookups below build new
        // objects instead of reusing ones an earlier test changed.
        ReflectionHelpers.setStaticField(ImageManager.class, "instance", null);
        ReflectionHelpers.setStaticField(Wallet.class, "instance", null);
        ReflectionHelpers.setStaticField(UserSettings.class, "instance", null);
        // Listeners are added before the activity is built, so changes made during setup are
        // logged too: table images as "face", front images as "back" and back images as
        // "background".
        CardImages images = CardImages.create(app);
        images.addTableListener(image -> changes.add("face " + image.getName()));
        images.addFrontListener(image -> changes.add("back " + image.getName()));
        images.addBackListener(image -> changes.add("background " + image.getName()));
        // setup() takes the activity through create, start and resume; the idle after it runs the
        // work those steps posted.
        controller = Robolectric.buildActivity(ThemeDialog.class).setup();
        dialog = controller.get();
        idle();
    }

    private static void idle() {
        // Moves the paused main looper's clock forward 500 ms and runs every task due by then, so
        // clicks and animations settle before the next lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Taps the tab, then the item at the position in that tab's list. */
    private void choose(int tab, String fragmentTag, int position) {
        dialog.findViewById(tab).performClick();
        // The fragment for the tapped tab only exists and has a view after this idle.
        idle();
        RecyclerView list = dialog.getSupportFragmentManager().findFragmentByTag(fragmentTag)
                .getView().findViewById(R.id.rvContent);
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out,
        // so position must be a visible item in that tab.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private int coins() {
        return Wallet.getInstance(app).getCoinsData().getValue();
    }

    private void addCoins(int delta) {
        // Only the coin delta is overridden, so addCoins(1000) raises the balance by exactly 1000.
        Wallet.getInstance(app).applyChange(new Wallet.Change() {
            @Override
            public int getCoinDelta() {
                return delta;
            }
        });
    }

    @Test
    public void choosingOwnedItemsAppliesThemAndKeepsThem() {
        choose(R.id.ivCardFace, "card_face", 0);
        choose(R.id.ivCardBack, "card_back", 1);
        choose(R.id.ivContent, "background", 1);
        // Pausing comes before the settings checks because those read the values saved by this
        // point.
        controller.pause();

        // For example, the face at position 0 is logged as "face 4".
        assertTrue(changes.toString(), changes.contains("face 4"));
        assertTrue(changes.toString(), changes.contains("back cardback41"));
        assertTrue(changes.toString(), changes.contains("background background_2"));
        // kept in the settings that a restarted game reads
        ReflectionHelpers.setStaticField(UserSettings.class, "instance", null);
        // A fresh instance is fetched after the reset, so the values come from storage rather than
        // from the object the dialog changed.
        UserSettings settings = UserSettings.getInstance(app);
        assertEquals(4, settings.getNewCardFile());
        assertEquals("cardback41", settings.getCardBack());
        assertEquals("background_2", settings.getBackground());
    }

    @Test
    public void lockedFaceIsBoughtWithEnoughCoins() {
        // The 1000 covers the 500 price checked below, whatever the starting balance.
        addCoins(1000);
        int before = coins();
        choose(R.id.ivCardFace, "card_face", 2);

        Intent confirm = shadowOf(dialog).getNextStartedActivity();
        assertEquals(AlertDialog.class.getName(), confirm.getComponent().getClassName());
        // RESULT_FIRST_USER is the answer that accepts the purchase.
        shadowOf(dialog).receiveResult(confirm, Activity.RESULT_FIRST_USER, null);
        idle();

        // The balance was raised by 1000 before reading before, so the purchase takes 500 from
        // that: before minus 500.
        assertEquals(before - 500, coins());
        Intent shown = shadowOf(dialog).getNextStartedActivity();
        assertEquals(PurchaseImageDialog.class.getName(), shown.getComponent().getClassName());
        assertEquals("7", shown.getStringExtra("extra_name"));
        // The same entry's isFaceUp flag is true in the refusal test, where nothing is bought.
        assertFalse(CardImages.create(app).getTables().get(2).isFaceUp());
        controller.pause();
        assertEquals(7, UserSettings.getInstance(app).getNewCardFile());
    }

    @Test
    public void tooFewCoinsRefuseTheFaceAndOfferCoinsForAVideo() {
        // No coins are added here, so the balance has to stay below the 500 price for the dialog
        // to refuse the purchase.
        int before = coins();
        choose(R.id.ivCardFace, "card_face", 2);

        assertEquals(before, coins());
        assertTrue(CardImages.create(app).getTables().get(2).isFaceUp());
        Intent offer = shadowOf(dialog).getNextStartedActivity();
        assertEquals(AlertDialog.class.getName(), offer.getComponent().getClassName());
        // Accepting the offer shows the dialog that is dismissed next.
        shadowOf(dialog).receiveResult(offer, Activity.RESULT_FIRST_USER, null);
        idle();
        ShadowDialog.getLatestDialog().dismiss(); // the rewarded video stand-in, watched to the end
        idle();

        Intent addCoin = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ThemeAddCoinDialog.class.getName(), addCoin.getComponent().getClassName());
        // The 60 carried here is the amount added to the balance once the screen returns
        // RESULT_OK.
        assertEquals(60, addCoin.getIntExtra("coin-count", 0));
        shadowOf(dialog).receiveResult(addCoin, Activity.RESULT_OK, null);
        idle();
        assertEquals(before + 60, coins());
        controller.pause();
        assertFalse(changes.toString(), changes.contains("face 7"));
    }

    @Test
    public void croppedPictureBecomesTheBackground() throws Exception {
        // With read access granted, the picker intent is started directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Position 3 of the background list is the entry that opens the user's pictures.
        choose(R.id.ivContent, "background", 3);

        Intent pick = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(dialog).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picture/1")));
        idle();

        Intent crop = shadowOf(dialog).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop result is only read from this file, so the test writes a 36 by 64 PNG to the
        // output path itself.
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries back the same output URI that the crop intent set.
        shadowOf(dialog).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        idle();

        assertTrue(changes.toString(), changes.contains("background " + UserDefinedImage.USERDEFINED_BACKGROUND));
        assertTrue(CardImages.create(app).getBack() instanceof UserDefinedImage);
        assertEquals(UserDefinedImage.USERDEFINED_BACKGROUND, UserSettings.getInstance(app).getBackground());
    }

    @Test
    public void cardBackAddEntryPicksFromTheUsersPictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The position equals the number of front images, one past the last image, which is the
        // add entry.
        choose(R.id.ivCardBack, "card_back", CardImages.create(app).getFronts().size());

        Intent pick = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    /** The chosen item's halo pulses while it is in the window, and only then. */
    @Test
    public void haloPulsesOnlyWhileInTheWindow() {
        dialog.findViewById(R.id.ivCardFace).performClick();
        idle();
        RecyclerView list = dialog.getSupportFragmentManager().findFragmentByTag("card_face")
                .getView().findViewById(R.id.rvContent);
        View halo = null;
        // The loop has no upper bound. It stops at the first visible halo, and getChildAt past the
        // last child gives null.
        for (int i = 0; halo == null; i++) {
            View candidate = list.getChildAt(i).findViewById(R.id.haloView);
            halo = candidate.getVisibility() == View.VISIBLE ? candidate : null;
        }
        // The animator is a private field, so it is read by reflection.
        ValueAnimator pulse = ReflectionHelpers.getField(halo, "pulseAnimator");
        ViewGroup item = (ViewGroup) halo.getParent();

        item.removeView(halo);
        // Removing and re-adding the halo detaches it and attaches it again, so the check after
        // this step sees the pulse restarted on attach.
        item.addView(halo);
        assertTrue(pulse.isStarted());
        item.removeView(halo);
        assertFalse(pulse.isStarted());
    }
}
