package com.calvenex.game.solitaire.ui.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.unistudio.solitaire.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RuleDialogTest {

    /** ButterKnife drops a click until its static flag is reset on the looper; a test that ends first leaves it set. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Sets the static flag back, so the first click of this test is not dropped.
        enabled.set(null, true);
    }

    private static void idle() {
        // One second of looper time covers the page change and the debounce reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The rules page lists every rule with its separators, and the close button closes it. */
    @Test
    public void rulesPageListsAllRules() {
        RuleDialog dialog = Robolectric.buildActivity(RuleDialog.class).setup().get();
        RecyclerView list = dialog.findViewById(R.id.rvRule);

        // The sixteen items count the rules and their separators together.
        assertEquals(16, list.getAdapter().getItemCount());
        dialog.findViewById(R.id.vgClose).performClick();
        idle();
        assertTrue(dialog.isFinishing());
    }

    /** The first-run guide shows one rule a page; the arrows and the indicator follow the page. */
    @Test
    public void guidePagesFollowArrowsAndIndicator() {
        BeginnerGuidanceRuleDialog dialog = Robolectric.buildActivity(BeginnerGuidanceRuleDialog.class).setup().get();
        idle();
        ViewGroup indicator = dialog.findViewById(R.id.indicatorView);
        View left = dialog.findViewById(R.id.vgArrowLeft);

        // Six pages, with one indicator dot for each.
        assertEquals(6, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());
        // The left arrow is hidden on the first page.
        assertEquals(View.INVISIBLE, left.getVisibility());

        dialog.findViewById(R.id.vgArrowRight).performClick();
        idle();
        assertTrue(indicator.getChildAt(1).isSelected());
        assertEquals(View.VISIBLE, left.getVisibility());

        // Tapping a dot jumps straight to that page.
        indicator.getChildAt(5).performClick();
        idle();
        assertTrue(indicator.getChildAt(5).isSelected());
        // On the last page the right arrow is hidden.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.vgArrowRight).getVisibility());

        // the row shrinks to any smaller count, down to none
        ((IndicatorView) indicator).setItemCount(0);
        assertEquals(0, indicator.getChildCount());
    }
}
