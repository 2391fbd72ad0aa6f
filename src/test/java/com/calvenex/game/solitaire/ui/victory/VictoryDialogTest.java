package com.calvenex.game.solitaire.ui.victory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VictoryDialogTest {

    private VictoryDialog open(VictoryViewModel.ViewObject game) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VictoryDialog.class).putExtra("game_data", game);
        VictoryDialog dialog = Robolectric.buildActivity(VictoryDialog.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return dialog;
    }

    private int coins() {
        return Wallet.getInstance(RuntimeEnvironment.getApplication()).getCoinsData().getValue();
    }

    /** An ordinary win shows the normal content; Done pays the base bonus and closes the screen. */
    @Test
    public void doneOnOrdinaryWinPaysBaseBonus() {
        int before = coins();
        VictoryDialog dialog = open(new VictoryViewModel.ViewObject(false, 15, false, 80, 500, 125, 900));

        Fragment content = dialog.getSupportFragmentManager().findFragmentByTag("victory_fragment");
        assertTrue(content instanceof NormalVictoryFragment);
        assertEquals("500", ((TextView) dialog.findViewById(R.id.tvScore)).getText().toString());
        assertEquals("02:05", ((TextView) dialog.findViewById(R.id.tvTime)).getText().toString());

        dialog.findViewById(R.id.vgDone).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(before + 15, coins());
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(dialog).getResultCode());
    }

    /** A score above the best so far opens the new-record content. */
    @Test
    public void newBestScoreOpensNewRecordContent() {
        VictoryDialog dialog = open(new VictoryViewModel.ViewObject(true, 20, false, 80, 1200, 200, 900));

        Fragment content = dialog.getSupportFragmentManager().findFragmentByTag("victory_fragment");
        assertTrue(content instanceof NewRecordVictoryFragment);
    }
}
