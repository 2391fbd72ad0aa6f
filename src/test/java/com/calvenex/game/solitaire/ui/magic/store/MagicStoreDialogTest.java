/*
 * Drives the magic store through real clicks on its item list and compares the shared Wallet's
 * coin and magic counts before and after. Each test resets the Wallet singleton and opens a fresh
 * store from the desk. Paid items ask for confirmation through an AlertDialog, which the test
 * builds itself and whose result it hands back to the store. The free item opens a rewarded-video
 * dialog instead. The looper is idled after every step so posted main-looper work has run before
 * anything is read.
 */
package com.calvenex.game.solitaire.ui.magic.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.unistudio.solitaire.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MagicStoreDialogTest {
    private Wallet wallet;
    private MagicStoreDialog store;

    @Before
    public void openStore() throws Exception {
        // The wallet singleton keeps the context of the first test; each test starts on its own.
        Field instance = Wallet.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        wallet = Wallet.getInstance(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagicStoreDialog.class).putExtra("from", "desk");
        // visible() attaches the window so the RecyclerView can lay out its rows and hold the view
        // holders clickItem looks up.
        store = Robolectric.buildActivity(MagicStoreDialog.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int coins() {
        return wallet.getCoinsData().getValue();
    }

    private int magic() {
        return wallet.getMagicData().getValue();
    }

    private void clickItem(int position) {
        RecyclerView items = store.findViewById(R.id.rvItem);
        // Only rows the layout has bound have a holder, so the position must be one the list has
        // laid out.
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the purchase confirmation that the store opened with its OK button. */
    private void confirmPurchase() {
        // The store opens the confirmation with startActivityForResult. Its intent is taken from
        // that queue and is also the request matched in receiveResult.
        Intent confirm = shadowOf(store).getNextStartedActivityForResult().intent;
        AlertDialog alert = Robolectric.buildActivity(AlertDialog.class, confirm).setup().get();
        alert.findViewById(R.id.vgPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The alert is a separate activity with no link to the store, so its result reaches the
        // store only when the test feeds its result code back here.
        shadowOf(store).receiveResult(confirm, shadowOf(alert).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void magicBoughtWithEnoughCoinsAddsMagicAndTakesCoins() {
        int coins = coins();
        int magic = magic();
        clickItem(1);   // 1 magic for 99 coins; a new wallet holds 100
        confirmPurchase();
        assertEquals(coins - 99, coins());
        assertEquals(magic + 1, magic());
    }

    @Test
    public void tooFewCoinsLeaveThePaidItemUnbought() {
        int coins = coins();
        int magic = magic();
        clickItem(3);   // 12 magic for 899 coins
        confirmPurchase();
        // A new wallet's 100 coins cannot pay 899, so even a confirmed purchase leaves both
        // balances unchanged.
        assertEquals(coins, coins());
        assertEquals(magic, magic());
    }

    @Test
    public void watchingTheRewardedVideoAddsOneMagic() {
        int coins = coins();
        int magic = magic();
        clickItem(0);
        // The free row opens a plain Dialog rather than an activity. Its first content child is
        // clicked as the watched video, which adds magic while coins stay the same.
        Dialog video = ShadowDialog.getLatestDialog();
        ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(coins, coins());
        assertEquals(magic + 1, magic());
    }
}
