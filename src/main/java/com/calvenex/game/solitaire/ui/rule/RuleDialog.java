/*
 * Shows the complete rules as a vertical scrolling list inside a dialog-styled activity, using the
 * shared adapter from RuleListDialog filled from the list here. The list puts a separator line
 * between rules, adds two text-only rules and ends with a blank spacer item. Opening it logs a
 * rules click; tapping outside the card or the close button finishes it.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.analytics.AnalyticsLogger;
import com.unistudio.solitaire.R;

import java.util.Arrays;
import java.util.List;

public class RuleDialog extends RuleListDialog {
    /**
     * splitLine and spaceRule are shared single instances that the adapter recognises by identity,
     * so repeating splitLine is expected. The list has 16 items in total.
     */
    private static final List<Rule> rules = Arrays.asList(
            firstRule,
            splitLine,
            secondRule,
            splitLine,
            thirdRule,
            splitLine,
            fourthRule,
            splitLine,
            highlightedRule,
            splitLine,
            fifthRule,
            splitLine,
            textRuleSix,
            splitLine,
            textRuleSeven,
            spaceRule
    );

    @BindView(R.id.rvRule)
    RecyclerView rvRule;

    public static void start(Context context) {
        // A plain start, with no result sent back, unlike the beginner guide.
        context.startActivity(new Intent(context, RuleDialog.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_rule);
        // Default vertical orientation with no snapping, so the list scrolls freely.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvRule.setLayoutManager(layoutManager);
        rvRule.setAdapter(adapter);
        AnalyticsLogger.logRulesClick();
    }

    /**
     * A tap on R.id.dialog falls through both checks, so tapping the card does not close it.
     */
    @OnClick({R.id.flContainer, R.id.dialog, R.id.vgClose})
    void clickHandle(View view) {
        int vId = view.getId();
        if (vId == R.id.flContainer) {
            finish();
        } else if (vId == R.id.vgClose) {
            finish();
        }
    }

    @Override
    protected List<Rule> getRules() {
        return rules;
    }
}
