/*
 * Immutable pair of a date and a flag. DefaultChallengeRepository sets the flag when that date's
 * challenge was saved on the date itself.
 */
package com.calvenex.game.solitaire.daily.challenge;

import org.threeten.bp.LocalDate;

public class ChallengeRecord {
    private final LocalDate date;
    private final boolean completed;

    public ChallengeRecord(LocalDate date, boolean completed) {
        this.date = date;
        this.completed = completed;
    }

    public LocalDate getDate() {
        return date;
    }

    public boolean isCompleted() {
        return completed;
    }
}
