/*
 * Shows the six picture rules as a horizontal, page-snapping carousel inside a dialog-styled
 * activity, with a dot indicator and left and right arrows kept in step with the visible page.
 * Scroll-state changes and the first layout both call onPageChanged, which updates the indicator
 * selection and hides the arrow at either end. Indicator taps and arrow taps go back into the same
 * list as smooth scrolls. The adapter comes from RuleListDialog and reads its items through
 * getRules, so the list here decides what is paged. On destroy, the last fully visible page is
 * logged.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.unistudio.solitaire.R;

import java.util.Arrays;
import java.util.List;

public class BeginnerGuidanceRuleDialog extends RuleListDialog {

    /**
     * There are no split lines or spacer items here, unlike the full rules list, so each adapter
     * position is one page and an indicator index equals an adapter position.
     */
    private static final List<Rule> rules = Arrays.asList(
            firstRule,
            secondRule,
            thirdRule,
            fourthRule,
            highlightedRule,
            fifthRule
    );

    @BindView(R.id.rvRule)
    RecyclerView rvRule;
    @BindView(R.id.indicatorView)
    IndicatorView indicatorView;
    @BindView(R.id.vgArrowLeft)
    View vgArrowLeft;
    @BindView(R.id.vgArrowRight)
    View vgArrowRight;
    private LinearLayoutManager layoutManager;

    /**
     * Started for a result so the caller hears back under requestCode when the guide closes; this
     * class never calls setResult, so the caller gets the activity's default result.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, BeginnerGuidanceRuleDialog.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_beginner_guidance_rule);

        // View
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvRule.setLayoutManager(layoutManager);
        rvRule.setAdapter(adapter);
        // The snap helper settles each swipe or fling on a single item, so each rule acts as a
        // full page.
        new PagerSnapHelper().attachToRecyclerView(
                rvRule
        );
        // This fires on every state change (dragging, settling, idle), so the indicator can update
        // mid-swipe to whichever page is first partly visible.
        rvRule.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                onPageChanged(layoutManager.findFirstVisibleItemPosition());
            }
        });
        // The scroll listener only fires once the user scrolls, so this one-shot listener sets the
        // first indicator and arrow state after layout (index 0 hides the left arrow). It then
        // removes itself so later layouts do not repeat it.
        rvRule.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                onPageChanged(layoutManager.findFirstVisibleItemPosition());
                rvRule.removeOnLayoutChangeListener(this);
            }
        });

        // indicators
        indicatorView.setItemCount(adapter.getItemCount());
        // Indicator indices map straight to adapter positions because this list has no separator
        // items.
        indicatorView.setOnIndicatorClickListener(this::scrollToPage);
    }

    private void scrollToPage(int index) {
        rvRule.smoothScrollToPosition(index);
    }

    /**
     * A tap on R.id.dialog matches no branch below, so taps on the card itself are consumed
     * without closing it; only the outer container and the close button finish.
     */
    @OnClick({R.id.vgArrowLeft, R.id.vgArrowRight, R.id.flContainer, R.id.dialog, R.id.vgClose})
    void clickHandle(View view) {
        int vId = view.getId();
        if (vId == R.id.flContainer) {
            finish();
        } else if (vId == R.id.vgClose) {
            finish();
        } else if (vId == R.id.vgArrowLeft) {
            scrollToPrevious();
        } else if (vId == R.id.vgArrowRight) {
            scrollToNext();
        }
    }

    /**
     * The index can be RecyclerView.NO_POSITION (-1) when nothing is laid out; both helpers drop
     * any value outside 0..count-1.
     */
    protected void onPageChanged(int index) {
        updateIndicator(index);
        updateArrows(index);
    }

    private void updateIndicator(int index) {
        final int total = adapter.getItemCount();

        if (index < 0 || index >= total) return;

        indicatorView.setCurrentIndex(index);
    }

    private void updateArrows(int index) {
        final int total = adapter.getItemCount();

        if (index < 0 || index >= total) return;

        // With six pages, index 0 hides the left arrow, index 5 hides the right arrow, and indices
        // 1 to 4 show both. INVISIBLE keeps the arrow's space, so the layout does not shift.
        vgArrowLeft.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);
        vgArrowRight.setVisibility(index == total - 1 ? View.INVISIBLE : View.VISIBLE);

    }

    private void scrollToPrevious() {
        // Taps are ignored while a drag or settle is running, because the fully visible position
        // is not settled yet and repeated taps would stack scroll targets.
        if (rvRule.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return;
        // After snapping and going idle, one page fills the list, so this is the current page; it
        // is -1 if none is fully visible, which the check below rejects.
        final int currentIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (currentIndex <= 0) return;
        rvRule.smoothScrollToPosition(currentIndex - 1);
    }

    private void scrollToNext() {
        if (rvRule.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return;
        final int currentIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
        // The last index is count - 1 (5 here). If no page is fully visible (-1), this check
        // passes and the scroll goes to position 0.
        if (currentIndex >= adapter.getItemCount() - 1) return;
        rvRule.smoothScrollToPosition(currentIndex + 1);
    }

    @Override
    protected List<Rule> getRules() {
        return rules;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the last fully visible page when the guide closes, e.g. 5 when it is closed on the
        // final page, or -1 if no page is fully visible.
        AnalyticsLogger.logGuideExit(layoutManager.findFirstCompletelyVisibleItemPosition());
    }
}
