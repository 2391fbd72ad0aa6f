package com.calvenex.game.solitaire.ui.victory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.model.Wallet;
import com.calvenex.game.solitaire.ui.victory.fragment.NewRecordVictoryFragment;
import com.calvenex.game.solitaire.ui.victory.fragment.NormalVictoryFragment;
import com.unistudio.solitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VictoryDialogTest {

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

    /** An ordinary win shows the normal content; Done pays the base bonus and closes the screen. */
    @Test
    public void doneOnOrdinaryWinPaysBaseBonus() {
        int before = coins();
        VictoryDialog dialog = open(new VictoryViewModel.ViewObject(false, 15, false, 80, 500, 125, 900));
        idle(300);

        Fragment content = dialog.getSupportFragmentManager().findFragmentByTag("victory_fragment");
        assertTrue(content instanceof NormalVictoryFragment);
        assertEquals("500", ((TextView) dialog.findViewById(R.id.tvScore)).getText().toString());
        assertEquals("02:05", ((TextView) dialog.findViewById(R.id.tvTime)).getText().toString());

        dialog.findViewById(R.id.vgDone).performClick();
        idle(2000);

        assertEquals(before + 15, coins());
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(dialog).getResultCode());
    }

    /** A score above the best so far opens the new-record content. */
    @Test
    public void newBestScoreOpensNewRecordContent() {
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
        VictoryDialog dialog = open(new VictoryViewModel.ViewObject(false, 15, true, 80, 500, 125, 900));
        idle(300);

        dialog.findViewById(R.id.vgVideo).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        idle(2000);

        assertEquals(before + 150, coins());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(dialog).getResultCode());
    }

    /** With no video to show, the video button pays only the base bonus. */
    @Test
    public void videoNotShownPaysBaseBonus() {
        int before = coins();
        VictoryDialog dialog = open(new VictoryViewModel.ViewObject(true, 20, true, 80, 500, 125, 900));

        dialog.findViewById(R.id.vgVideo).performClick();
        idle(2000);

        assertEquals(before + 20, coins());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(dialog).getResultCode());
    }
}
