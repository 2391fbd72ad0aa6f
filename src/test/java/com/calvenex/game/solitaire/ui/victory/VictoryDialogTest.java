package com.calvenex.game.solitaire.ui.victory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ads.core.AdManager;
import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.game.UserSettings;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.game.CalvenexActivityTest;
import com.calvenex.game.solitaire.ui.victory.fragment.NewRecordVictoryFragment;
import com.calvenex.game.solitaire.ui.victory.view.ClosedTreasureView;
import com.calvenex.game.solitaire.ui.victory.view.CoinHeapView;
import com.calvenex.game.solitaire.ui.victory.view.OpenedTreasureView;
import com.calvenex.game.solitaire.ui.victory.view.WinView;
import com.unistudio.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VictoryDialogTest {

    /** ButterKnife drops a click until its static flag is reset on the looper; a test that ends first leaves it set. */
    @Before
    public void enableClicks() throws Exception {
        // The static field is written by reflection with a null receiver.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Opens the screen as GamePresenter.showVictory does: draw mode, bonus, super bonus, moves, score, time, best. */
    private VictoryDialog open(VictoryViewModel.ViewObject game) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VictoryDialog.class).putExtra("game_data", game);
        return Robolectric.buildActivity(VictoryDialog.class, intent).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int coins() {
        return Wallet.getInstance(RuntimeEnvironment.getApplication()).getCoinsData().getValue();
    }

    /**
     * A game won on the game screen (every card face up, auto-complete) counts in the statistics
     * and, after the settlement screen, opens the victory screen, whose Done pays the draw-1 bonus.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void wonGameOpensVictoryScreenThatPaysTheBonus() {
        Application app = RuntimeEnvironment.getApplication();
        // The win animation is off so the statistics and the victory screen are reached within the
        // idles below.
        UserSettings.getInstance(app).setShowVictoryAnimation(false);
        GameStat stat = GameStat.getInstance(app);
        int wins = stat.getTotalWins();
        // The saved game has every card face up, and the game screen loads it at start.
        CalvenexActivityTest.allFaceUp().save(app);
        CalvenexActivity game = Robolectric.buildActivity(CalvenexActivity.class).setup().get();
        idle(1000);
        // Drains the intents already started, so the search below sees only what follows
        // auto-complete.
        while (shadowOf(game).getNextStartedActivity() != null) {
            // screens the game opens at start are left unanswered
        }

        game.findViewById(R.id.vgAutoComplete).performClick();
        // Ten seconds lets auto-complete play out its moves.
        idle(10000);
        Intent victory = null;
        // Up to five started screens are checked. Any that is not the victory screen is answered
        // RESULT_OK so the next one can open.
        for (int step = 0; step < 5 && victory == null; step++) {
            Intent next = shadowOf(game).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(VictoryDialog.class.getName())) {
                victory = next;
            } else if (next != null) {
                shadowOf(game).receiveResult(next, Activity.RESULT_OK, null); // the settlement screen ends
            }
            idle(1000);
        }
        assertNotNull(victory);
        assertEquals(wins + 1, stat.getTotalWins());

        int before = coins();
        VictoryDialog dialog = Robolectric.buildActivity(VictoryDialog.class, victory).setup().get();
        dialog.findViewById(R.id.vgDone).performClick();
        idle(2000);
        // The draw-1 bonus with no video is 10 coins.
        assertEquals(before + 10, coins());
    }

    /** A score above the best so far opens the new-record content. */
    @Test
    public void newBestScoreOpensNewRecordContent() {
        // Draw mode true, bonus 20, no super bonus, 80 moves, score 1200, time 200, best 900.
        // Since 1200 > 900, this is a new record.
        VictoryDialog dialog = open(new VictoryViewModel.ViewObject(true, 20, false, 80, 1200, 200, 900));
        idle(300);

        Fragment content = dialog.getSupportFragmentManager().findFragmentByTag("victory_fragment");
        assertTrue(content instanceof NewRecordVictoryFragment);
    }

    /** The super bonus video, watched to its end, multiplies the bonus before it is paid. */
    @Test
    public void watchedVideoMultipliesBonus() {
        idle(100); // the stand-in rewarded ad loads
        int before = coins();
        // Bonus 15 with the super bonus. The watched video pays 150, ten times the base.
        VictoryDialog dialog = open(new VictoryViewModel.ViewObject(false, 15, true, 80, 500, 125, 900));
        idle(300);

        dialog.findViewById(R.id.vgVideo).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        idle(2000);

        assertEquals(before + 150, coins());
        // The screen returns RESULT_FIRST_USER whether the video was watched or skipped.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(dialog).getResultCode());
    }

    /** With no video loaded, the video button counts as skipped: only the base bonus is paid. */
    @Test
    public void skippedVideoPaysBaseBonus() throws Exception {
        Field rewarded = AdManager.class.getDeclaredField("rewardedAd");
        rewarded.setAccessible(true);
        int before = coins();
        VictoryDialog dialog = open(new VictoryViewModel.ViewObject(true, 20, true, 80, 500, 125, 900));
        // The field is cleared after the screen opens, so no ad is present when the button is
        // clicked.
        rewarded.set(null, null); // no rewarded ad has loaded

        dialog.findViewById(R.id.vgVideo).performClick();
        idle(2000);

        // 20 coins is the bonus without any multiplier.
        assertEquals(before + 20, coins());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(dialog).getResultCode());
    }

    /** Once the victory screen is closed, the lights behind its buttons stop blinking. */
    @Test
    public void closedScreenStopsBlinking() {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the blink takes its time
        VictoryViewModel.ViewObject game = new VictoryViewModel.ViewObject(false, 10, false, 80, 500, 125, 900);
        ActivityController<VictoryDialog> screen = Robolectric.buildActivity(VictoryDialog.class,
                new Intent(RuntimeEnvironment.getApplication(), VictoryDialog.class).putExtra("game_data", game)).setup();
        View light = screen.get().findViewById(R.id.vLightDone);
        idle(250);
        // Once the screen is destroyed, the light's alpha must stay the same through another 250
        // ms.
        screen.pause().stop().destroy();
        float alpha = light.getAlpha();
        idle(250);
        // A delta of 0 means any change at all fails the test.
        assertEquals(alpha, light.getAlpha(), 0f);
    }

    /** The victory views' lights turn only while the view is on screen, and again once it is back. */
    @Test
    public void lightsTurnOnlyWhileAttached() {
        VictoryDialog dialog = open(new VictoryViewModel.ViewObject(false, 10, false, 80, 500, 125, 900));
        ShadowChoreographer.setPaused(true); // the win view's particles would otherwise never let idle end
        ViewGroup root = dialog.findViewById(android.R.id.content);
        // Each view pairs with the light id at the same index in lights.
        View[] views = {new CoinHeapView(dialog), new ClosedTreasureView(dialog, null, 0),
                new OpenedTreasureView(dialog, null, 0), new WinView(dialog)};
        int[] lights = {R.id.ivLight, R.id.ivTreasureLightSmall, R.id.ivTreasureLightBig, R.id.ivLightBig};
        for (int i = 0; i < views.length; i++) {
            View light = views[i].findViewById(lights[i]);
            // Added and removed straight away, so the light must not turn while detached and must
            // turn again after re-adding.
            root.addView(views[i]);
            root.removeView(views[i]);
            float angle = light.getRotation();
            idle(250);
            idle(250); // one frame for each idle, and the first only fixes the start time
            assertEquals(angle, light.getRotation(), 0f);
            root.addView(views[i]);
            idle(250);
            idle(250);
            assertNotEquals(angle, light.getRotation(), 0f);
        }
    }

    /** The opened treasure's big light turns about its own bottom centre, also when padding moves it. */
    @Test
    public void treasureLightTurnsAboutItsBottomCentre() {
        OpenedTreasureView treasure = new OpenedTreasureView(RuntimeEnvironment.getApplication(), null, 0);
        // With a width of 200 and left padding 20, the light's left edge is at 20. Its pivot
        // (width / 2, height) is in its own coordinates, so the padding does not shift it.
        treasure.setPadding(20, 30, 20, 30);
        treasure.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        treasure.layout(0, 0, 200, 200);

        View light = treasure.findViewById(R.id.ivTreasureLightBig);
        assertEquals(20, light.getLeft());
        assertEquals(light.getWidth() / 2, light.getPivotX(), 0f);
        assertEquals(light.getHeight(), light.getPivotY(), 0f);
    }
}
