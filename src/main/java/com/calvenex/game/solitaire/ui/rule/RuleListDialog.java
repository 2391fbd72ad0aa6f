/*
 * Base class for the rule dialogs. It defines the fixed rule items, a RecyclerView adapter that
 * turns them into rows, and the view holders those rows use. Subclasses supply the ordered list
 * through getRules; the adapter reads it on every count, type and bind call, so the list must not
 * change while it is shown. getItemViewType maps each item to a type code by class or identity,
 * onCreateViewHolder inflates a layout per code, and onBindViewHolder fills text and images only
 * for the types that carry content.
 */
package com.calvenex.game.solitaire.ui.rule;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.LocaleUtil;
import com.unistudio.solitaire.R;

import java.util.List;

public abstract class RuleListDialog extends BaseDialog {

    /**
     * A rule made only of a title and a body text; it becomes view type -2 and uses the plain-text
     * row.
     */
    private static class TextRule extends Rule {

        private final Integer titleRes, bodyRes;

        private TextRule(Integer titleRes, Integer bodyRes) {
            this.titleRes = titleRes;
            this.bodyRes = bodyRes;
        }

        public Integer getTitleRes() {
            return titleRes;
        }

        public Integer getBodyRes() {
            return bodyRes;
        }
    }

    private static class HighlightedRule extends ImageRule {
        // divide ImageRule into HighlightedRule and ImageRule for different layouts

        private HighlightedRule(Integer iconRes, Integer textRes) {
            super(iconRes, textRes);
        }
    }

    /**
     * A rule made of a drawable and a text string; it becomes view type -1 with the item_rule
     * layout, unless it is the highlighted subclass.
     */
    private static class ImageRule extends Rule {

        private final Integer iconRes;
        private final Integer textRes;

        private ImageRule(Integer iconRes, Integer textRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
        }

        public Integer getIconRes() {
            return iconRes;
        }

        public Integer getTextRes() {
            return textRes;
        }
    }

    /**
     * Static instances shared by both subclasses' lists; the same object can appear in several
     * lists and at several positions.
     */
    protected static final ImageRule firstRule = new ImageRule(R.drawable.ic_rule_0, R.string.rule_0_text);
    protected static final ImageRule secondRule = new ImageRule(R.drawable.ic_rule_1, R.string.rule_1_text);
    protected static final ImageRule thirdRule = new ImageRule(R.drawable.ic_rule_2, R.string.rule_2_text);
    protected static final ImageRule fourthRule = new ImageRule(R.drawable.ic_rule_3, R.string.rule_3_text);
    protected static final ImageRule highlightedRule = new HighlightedRule(R.drawable.ic_rule_4, R.string.rule_4_text);
    protected static final ImageRule fifthRule = new ImageRule(R.drawable.ic_rule_5, R.string.rule_5_text);
    protected static final TextRule textRuleSix = new TextRule(R.string.rule_6_title, R.string.rule_6_body);
    protected static final TextRule textRuleSeven = new TextRule(R.string.rule_7_title, R.string.rule_7_body);

    /**
     * A marker with no data, matched by identity against splitLine rather than by type.
     */
    private static class SplitLineRule extends Rule {
    }

    protected static final SplitLineRule splitLine = new SplitLineRule();

    /**
     * A marker for the blank trailing row, given view type Integer.MAX_VALUE.
     */
    private static class SpaceRule extends Rule {
    }

    protected final static SpaceRule spaceRule = new SpaceRule();

    /**
     * An inner class so it can call the owning dialog's getRules.
     */
    protected class RuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Type codes: -2 is text, 0 is a split line, Integer.MAX_VALUE is the spacer, 4 is the
            // highlighted rule, and anything else (-1) is a plain image rule.
            if (viewType == -2) {
                View view = inflater.inflate(R.layout.item_rule_pure_text, parent, false);
                return new TitleViewHolder(view);
            } else if (viewType == 0) {
                View splitLine = inflater.inflate(R.layout.item_split_line, parent, false);
                // An empty anonymous subclass, because ViewHolder is abstract and these rows have
                // nothing to bind.
                return new RecyclerView.ViewHolder(splitLine) {
                };
            } else if (viewType == Integer.MAX_VALUE) {
                View spaceView = inflater.inflate(R.layout.item_rule_space, parent, false);
                return new RecyclerView.ViewHolder(spaceView) {
                };
            } else {
                // Only type 4 gets item_rule_4; type -1 falls through to item_rule.
                View view = inflater.inflate(4 == viewType ? R.layout.item_rule_4 : R.layout.item_rule, parent, false);
                return new RuleViewHolder(view);
            }

        }

        @Override
        public int getItemViewType(int position) {
            final Rule rule = getRules().get(position);
            // Order matters: HighlightedRule extends ImageRule, so it must be tested first or it
            // would get -1 and the plain layout.
            if (rule instanceof HighlightedRule) {
                return 4;
            } else if (rule instanceof TextRule) {
                return -2;
            } else if (rule instanceof ImageRule) {
                return -1;
            } else if (rule == splitLine) {
                return 0;
            } else if (rule == spaceRule) {
                return Integer.MAX_VALUE;
            } else {
                // Any Rule that none of the checks above matches stops the list here instead of
                // getting a wrong row.
                throw new RuntimeException("unknown rule: " + rule);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final Rule rule = getRules().get(position);
            // The holder's type was set from getItemViewType when it was created, so the casts
            // match the holder class built in onCreateViewHolder.
            if (holder.getItemViewType() == -2) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                TextRule textRule = (TextRule) rule;
                titleViewHolder.titleView.setText(textRule.getTitleRes());
                titleViewHolder.bodyView.setText(textRule.getBodyRes());
            } else if (holder.getItemViewType() == 4 || holder.getItemViewType() == -1) {
                RuleViewHolder ruleViewHolder = (RuleViewHolder) holder;
                ImageRule iRule = (ImageRule) rule;
                ruleViewHolder.iconView.setImageResource(iRule.getIconRes());
                ruleViewHolder.textView.setText(iRule.getTextRes());
            }
        }

        @Override
        public int getItemCount() {
            // For example, 16 for the full rules list and 6 for the beginner guide.
            return getRules().size();
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;
        final TextView bodyView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            bodyView = itemView.findViewById(R.id.tvBody);
            // Gravity is worked out once, from the locale when the holder is created:
            // right-aligned for right-to-left languages, left-aligned otherwise.
            titleView.setGravity(LocaleUtil.isRtl(itemView.getContext()) ? Gravity.RIGHT : Gravity.LEFT);
            bodyView.setGravity(LocaleUtil.isRtl(itemView.getContext()) ? Gravity.RIGHT : Gravity.LEFT);
        }
    }

    private class RuleViewHolder extends RecyclerView.ViewHolder {

        final ImageView iconView;
        final TextView textView;

        RuleViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ivRule);
            textView = itemView.findViewById(R.id.tvRule);
            textView.setGravity(LocaleUtil.isRtl(itemView.getContext()) ? Gravity.RIGHT : Gravity.LEFT);
        }
    }

    protected abstract List<Rule> getRules();

    /**
     * The private constructor means only classes nested in RuleListDialog can extend Rule, which
     * keeps the type checks in getItemViewType complete.
     */
    abstract static class Rule {
        private Rule() {
        }
    }

    /**
     * One adapter per dialog, created at field setup; getRules is called only later, when the list
     * asks for items, so the subclass's static list is ready by then.
     */
    protected final RuleAdapter adapter = new RuleAdapter();
}
