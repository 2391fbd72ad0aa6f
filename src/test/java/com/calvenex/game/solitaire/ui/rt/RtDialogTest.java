/*
 * Walks the rating dialog from the star choice to its follow-up screen and checks the intent each
 * screen fires. The rate helper taps the n-th star, submits, and returns the intent that was
 * started. The test then builds that next screen from the intent and presses its positive button
 * through clickPositive, which other rating tests in this package reuse. RateManager is reset
 * before each test, so the stage it records starts fresh and can be asserted after each flow.
 */
package com.calvenex.game.solitaire.ui.rt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.unistudio.solitaire.R;

import org.cymetec.ui.effect.rate.RateManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RtDialogTest {

    @Before
    public void freshState() {
        // Without this, a stage stored by an earlier test would carry over through the static
        // instance.
        ReflectionHelpers.setStaticField(RateManager.class, "instance", null);
    }

    /** Four stars or fewer lead to the feedback screen, whose button opens a feedback e-mail. */
    @Test
    public void lowStarsOpenFeedbackMail() {
        // Type 1 with three stars: three is at most four, so the next screen is the feedback one.
        Intent next = rate(1, 3);
        assertEquals(InviteFeedbackDialog.class.getName(), next.getComponent().getClassName());

        Intent mail = clickPositive(Robolectric.buildActivity(InviteFeedbackDialog.class, next).setup().get());
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version: 4.16"));
        // The feedback path leaves stage 3; the store path below expects 2 instead.
        assertEquals(3, RateManager.getInstance(RuntimeEnvironment.getApplication()).getStage());
    }

    /** Five stars (type 1) lead to the store screen, whose button opens the app's store page. */
    @Test
    public void highStarsOpenStorePage() {
        Intent next = rate(1, 5);
        assertEquals(InviteGooglePlayDialog.class.getName(), next.getComponent().getClassName());

        Intent store = clickPositive(Robolectric.buildActivity(InviteGooglePlayDialog.class, next).setup().get());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the ending of the link is compared, so the part before the package id is not
        // pinned.
        assertTrue(store.getDataString().endsWith("details?id=com.unistudio.solitaire"));
        assertEquals(2, RateManager.getInstance(RuntimeEnvironment.getApplication()).getStage());
    }

    /** Submitting without stars replays the star hint and opens nothing. */
    @Test
    public void submitWithoutStarsStaysOpen() {
        Activity dialog = start(2);
        dialog.findViewById(R.id.vgSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing started and the dialog not finishing together show that the submit was refused
        // while no star was chosen.
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());
        assertTrue(!dialog.isFinishing());
    }

    /** Once the dialog is closed, its glow stops pulsing. */
    @Test
    public void closedDialogStopsGlow() {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the pulse takes its time
        ActivityController<RtDialog> dialog = Robolectric.buildActivity(RtDialog.class,
                new Intent(RuntimeEnvironment.getApplication(), RtDialog.class).putExtra("type", 1)).setup();
        View light = dialog.get().findViewById(R.id.vLight);
        // 250 ms of frames lets the glow's alpha animation get going before the dialog is torn
        // down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        dialog.pause().stop().destroy();
        float alpha = light.getAlpha();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // An alpha that stays the same over another 250 ms shows the animation stopped with
        // destroy.
        assertEquals(alpha, light.getAlpha(), 0f);
    }

    /**
     * The type goes in the "type" extra that selects the dialog variant; these tests use 1 and 2.
     */
    private static RtDialog start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtDialog.class).putExtra("type", type);
        return Robolectric.buildActivity(RtDialog.class, intent).setup().get();
    }

    /** Taps the given star and submits; returns the screen RtDialog moves on to. */
    private static Intent rate(int type, int stars) {
        RtDialog dialog = start(type);
        RtView rtView = dialog.findViewById(R.id.rateView);
        ((android.view.ViewGroup) rtView.findViewById(R.id.llStart)).getChildAt(stars - 1).performClick();
        // Star buttons are children of llStart in order, so stars - 1 is the index. The view must
        // report that same rating before submit.
        assertEquals(stars, rtView.getRate());
        dialog.findViewById(R.id.vgSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(dialog).getNextStartedActivity();
    }

    /**
     * Package-private so the other rating tests can reuse it. It idles before the click so pending
     * setup work has run, and after the click so the started intent is recorded.
     */
    static Intent clickPositive(Activity dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.vgPositive).performClick();
        // Clicks are debounced until the main looper runs again.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the press started nothing, so a caller that uses the intent fails at
        // once.
        return shadowOf(dialog).getNextStartedActivity();
    }
}
