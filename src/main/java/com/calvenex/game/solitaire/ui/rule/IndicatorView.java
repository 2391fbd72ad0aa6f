/*
 * Horizontal row of indicator dots, one inflated child per page, where only the child at the
 * current index is marked selected. setItemCount grows or shrinks the row to the requested count,
 * and setCurrentIndex moves the selection. Both re-apply the selected state to every child. A tap
 * on a dot is turned into that child's index and passed to the registered listener.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.unistudio.solitaire.R;

public class IndicatorView extends LinearLayout {

    public interface IndicatorClickListener {
        void onClick(int index);
    }

    /**
     * Starts at 0, so the first dot is selected once dots exist; an index outside 0..count-1
     * leaves no dot selected.
     */
    private int currentIndex;
    private IndicatorClickListener clickListener;

    public IndicatorView(Context context) {
        super(context);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    /**
     * Going from 0 to 6 adds six dots; going from 6 to 4 removes two, both taken from the front.
     * The selection is reapplied afterwards so new dots get the right state.
     */
    public void setItemCount(int count) {
        final int currentCount = getChildCount();
        if (currentCount == count) return;

        final int diff = Math.abs(count - currentCount);
        if (count > currentCount) {
            for (int i = 0; i < diff; i++) {
                addItemView();
            }
        } else {
            for (int i = 0; i < diff; i++) {
                // Removes from the front; the indices shift after each removal, so the first
                // child is taken each time.
                removeViewAt(0);
            }
        }
        refreshSelection();
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        refreshSelection();
    }

    public void setOnIndicatorClickListener(IndicatorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void addItemView() {
        // Inflated against this view so the item gets LinearLayout params, but not attached until
        // addView.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.item_rule_indicator, this, false);
        item.setOnClickListener(this::onItemClick);
        addView(item);
    }

    private void onItemClick(View v) {
        // The index is looked up at click time rather than fixed when the dot is added, so it
        // stays right after front removals shift the children.
        final int index = indexOfChild(v);
        // With no listener set, a tap does nothing.
        if (clickListener != null) {
            clickListener.onClick(index);
        }
    }

    private void refreshSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == currentIndex);
        }
    }
}
