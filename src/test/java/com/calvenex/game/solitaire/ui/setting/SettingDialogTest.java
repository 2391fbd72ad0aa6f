/*
 * Exercises the settings dialog through its clicks: switches writing UserSettings, rows starting
 * other screens, the remove-ads row following AdManager, and the language picker relabelling open
 * screens. Each test resets ButterKnife's static debounce flag first and idles after each click,
 * so the next click is not dropped and posted work has run. UserSettings and AdManager are
 * app-wide singletons, so a change made in a test reaches screens built later in that test.
 */
package com.calvenex.game.solitaire.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvenex.game.solitaire.game.UserSettings;
import com.calvenex.game.solitaire.ui.rule.RuleDialog;
import com.unistudio.solitaire.R;

import org.ads.mediation.core.manager.AdManager;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {

    /** ButterKnife drops a click until its static flag is reset on the looper; a test that ends first leaves it set. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /**
     * Moves the main looper 300 ms forward, running the work a click posted, including the reset
     * of ButterKnife's debounce flag.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Each switch writes its own setting, and the change reaches the game's settings listener. */
    @Test
    public void switchesSaveTheirSettingAndNotifyTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        UserSettings settings = UserSettings.getInstance(app);
        List<String> changed = new ArrayList<>();
        // changed::add records each key the listener receives, in order, so the test can compare
        // the whole sequence.
        settings.addListener(changed::add);
        // Starting values are read before the dialog opens because each click flips whatever was
        // stored.
        boolean draw3 = settings.isDraw3();
        boolean sound = settings.isSoundOn();
        boolean victoryAnimation = settings.isShowVictoryAnimation();
        SettingDialog dialog = Robolectric.buildActivity(SettingDialog.class).setup().get();

        dialog.findViewById(R.id.switchCard).performClick();
        idle();
        dialog.findViewById(R.id.switchSound).performClick();
        idle();
        dialog.findViewById(R.id.switchVictoryAnim).performClick();
        idle();

        assertEquals(!draw3, settings.isDraw3());
        assertEquals(!sound, settings.isSoundOn());
        assertEquals(!victoryAnimation, settings.isShowVictoryAnimation());
        // One key per switch, in click order: card draw mode, sound, then victory animation.
        assertEquals("[draw3, sound_value, key_show_victory_animation]", changed.toString());
    }

    /** The statistics, rules and language rows open the screens they name. */
    @Test
    public void rowsOpenTheirScreens() {
        SettingDialog dialog = Robolectric.buildActivity(SettingDialog.class).setup().get();

        dialog.findViewById(R.id.flStatistics).performClick();
        idle();
        // getNextStartedActivity removes the intent from the queue, so each check sees only the
        // screen its own row started.
        assertEquals(StatisticsDialog.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.flHelp).performClick();
        idle();
        assertEquals(RuleDialog.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.flLanguage).performClick();
        idle();
        assertEquals(SelectLanguageDialog.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }

    /** The remove-ads row shows while remove-ads is not owned (billing answers unpaid) and is hidden once it is. */
    @Test
    public void removeAdsRowHidesOnceOwned() {
        SettingDialog unpaid = Robolectric.buildActivity(SettingDialog.class).setup().get();
        // With billing answering unpaid, pressing the row must leave it showing.
        unpaid.findViewById(R.id.flRemoveAd).performClick();
        idle();
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.flRemoveAd).getVisibility());

        // markAdRemoved changes the app-wide AdManager, so only a dialog built afterwards is
        // checked for the owned state.
        AdManager.getInstance(RuntimeEnvironment.getApplication()).markAdRemoved();
        SettingDialog owned = Robolectric.buildActivity(SettingDialog.class).setup().get();
        assertEquals(View.GONE, owned.findViewById(R.id.flRemoveAd).getVisibility());
    }

    /** Choosing a language applies it at once: the open settings screen relabels itself in it. */
    @Test
    public void chosenLanguageRelabelsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        SettingDialog settings = Robolectric.buildActivity(SettingDialog.class).setup().get();
        SelectLanguageDialog picker = Robolectric.buildActivity(SelectLanguageDialog.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_language);
        // The list is not in a laid-out window here, so it is measured and laid out by hand to
        // create rows that can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        list.getChildAt(2).performClick(); // fr, third in language_iso
        idle();

        // The settings screen opened before the change shows French as well, so the change reaches
        // screens that already exist and not only new ones.
        assertEquals("fr", UserSettings.getInstance(app).getLanguage());
        assertEquals("Langue", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Statistiques", ((TextView) settings.findViewById(R.id.tv_statistics)).getText().toString());

        list.getChildAt(0).performClick(); // back to en
        idle();
        // Going back to the first entry moves the stored language away from French. Only the
        // absence of the French title is checked, not the English text.
        assertNotEquals("Langue", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
    }
}
