/*
 * RecyclerView adapter for the seven weekday header labels. It orders them Sunday first to line up
 * with the blank-padded day grid that DailyChallengeViewModel builds. Each holder inflates the
 * week item layout and keeps its TextView. Binding maps the position to a DayOfWeek and shows its
 * abbreviated name in the default locale.
 */
package com.calvenex.game.solitaire.daily.challenge;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unistudio.solitaire.R;

import java.util.Locale;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.format.DateTimeFormatter;

public class WeekAdapter extends RecyclerView.Adapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWeekViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWeekDay((WeekViewHolder) holder, position);
    }

    public WeekViewHolder createWeekViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_daily_challenge_week, parent, false);
        return new WeekViewHolder(v);
    }

    public void bindWeekDay(WeekViewHolder holder, int position) {
        // Position 0 gives 6 % 7 + 1 = 7, Sunday; position 1 gives 1, Monday; and position 6 gives
        // 6, Saturday.
        final DayOfWeek dayOfWeek;
        // position 0 is Sunday
        dayOfWeek = DayOfWeek.of((position + 6) % 7 + 1);
        final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEE", Locale.getDefault());
        // The "EEE" pattern formats the abbreviated weekday name of dayOfWeek.
        holder.dayLabel.setText(formatter.format(dayOfWeek));
    }

    @Override
    public int getItemCount() {
        // One cell per DayOfWeek constant, so seven in all.
        return DayOfWeek.values().length;
    }

    public static class WeekViewHolder extends RecyclerView.ViewHolder {
        private final TextView dayLabel;

        WeekViewHolder(View itemView) {
            super(itemView);
            // Looks up the label once per holder, so each bind only sets text.
            dayLabel = itemView.findViewById(R.id.tv);
        }
    }
}
