package com.calvenex.game.solitaire.daily.challenge;

import org.threeten.bp.f;

/**
 * One played daily challenge day; completed is the flag the calendar uses to pick
 * SAME_DAY_CHALLENGED.
 */
public class ChallengeRecord {
    private final f date;
    private final boolean completed;

    public ChallengeRecord(f date, boolean completed) {
        this.date = date;
        this.completed = completed;
    }

    public f getDate() {
        return date;
    }

    public boolean isCompleted() {
        return completed;
    }
}
