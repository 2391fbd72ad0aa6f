/*
 * Contract for reading and storing which daily-challenge dates were played. getInstance returns
 * the one DefaultChallengeRepository that its holder class creates on first use.
 */
package com.calvenex.game.solitaire.daily.challenge;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface ChallengeRepository {

    static ChallengeRepository getInstance() {
        return DefaultChallengeRepository.InstanceHolder.INSTANCE;
    }

    int getChallengeCount();

    int getCountForMonth(int year, int month);

    List<ChallengeRecord> getRecordsForMonth(int year, int month);

    void saveChallenge(LocalDate challengeDate, LocalDate today);

    boolean isChallenged(LocalDate date);
}
