package com.calvenex.game.solitaire.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.calvenex.game.solitaire.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {
    /** The rewarded video set up by App loads, plays as a placeholder, and once watched pays the reward. */
    @Test
    public void watchedVideoPaysTheReward() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RewardAdManager manager = RewardAdManager.getInstance();
        assertTrue(manager.isReady());
        assertEquals(Boolean.TRUE, manager.getRewardReady().getValue());

        int[] paid = {0};
        int[] skipped = {0};
        manager.showWithFallback(RewardAdManager.RewardSource.MAGIC, () -> paid[0]++, () -> skipped[0]++);
        assertTrue(manager.isRewardShown());
        assertEquals(0, paid[0]);

        Dialog video = ShadowDialog.getLatestDialog();
        ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, paid[0]);
        assertEquals(0, skipped[0]);
        activity.finish();
    }
}
