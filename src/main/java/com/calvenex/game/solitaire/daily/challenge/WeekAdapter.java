package com.calvenex.game.solitaire.daily.challenge;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unistudio.solitaire.R;

import java.util.Locale;

import org.threeten.bp.b.b_2;
import org.threeten.bp.c_2;

public class WeekAdapter extends RecyclerView.a_2 {
    @Override
    public RecyclerView.w a(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public void a(RecyclerView.w holder, int position) {
        bindWeekDay((WeekViewHolder) holder, position);
    }

    public WeekViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_daily_challenge_week, parent, false);
        return new WeekViewHolder(v);
    }

    public void bindWeekDay(WeekViewHolder holder, int position) {
        final c_2 dayOfWeek;
        // position 0 is Sunday
        dayOfWeek = c_2.a((position + 6) % 7 + 1);
        final b_2 formatter = b_2.a("EEE", Locale.getDefault());
        holder.dayLabel.setText(formatter.a(dayOfWeek));
    }

    @Override
    public int a() {
        // Seven columns, one per day of the week.
        return c_2.values().length;
    }

    public static class WeekViewHolder extends RecyclerView.w {
        private final TextView dayLabel;

        WeekViewHolder(View itemView) {
            super(itemView);
            dayLabel = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
