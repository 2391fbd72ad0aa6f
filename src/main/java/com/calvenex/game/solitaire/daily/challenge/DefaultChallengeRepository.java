/*
 * Stores daily-challenge dates as strings in a Daily object that is loaded once at construction
 * and written back with Daily.save on each save. Every played date goes into the completed list,
 * and a date played on its own day is also added to the pending list. Reads copy both lists into
 * HashSets, so repeated entries count once. getRecordsForMonth parses matching strings back into
 * dates, with the record flag taken from the pending list.
 */
package com.calvenex.game.solitaire.daily.challenge;

import com.calvenex.game.solitaire.model.Daily;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.LocalDate;

public class DefaultChallengeRepository implements ChallengeRepository {
    private final Daily store;


    /**
     * Package-private, so instances come only from InstanceHolder. When Daily.load returns null,
     * an empty Daily is used instead.
     */
    DefaultChallengeRepository() {
        Daily daily = Daily.load();
        store = daily == null ? new Daily() : daily;
    }

    // the month is stored zero-based
    public static String formatDate(LocalDate date) {
        // For example, 2020-03-05 becomes "2020-2-5"; parseDate adds the 1 back.
        return date.getYear() + "-" + (date.getMonthValue() - 1) + "-" + date.getDayOfMonth();
    }

    /**
     * Inverse of formatDate. It returns null for text without exactly three dash-separated parts,
     * for non-numeric parts, and for impossible dates such as "2020-1-30" (February 30), printing
     * the stack trace in the last two cases.
     */
    public static LocalDate parseDate(String text) {
        String[] ds = text.split("-");

        if (ds.length != 3)
            return null;

        int year, monthOfYear, dayOfMonth;
        try {
            year = Integer.parseInt(ds[0]);
            monthOfYear = Integer.parseInt(ds[1]) + 1;
            dayOfMonth = Integer.parseInt(ds[2]);
            return LocalDate.of(year, monthOfYear, dayOfMonth);
        } catch (NumberFormatException | DateTimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getChallengeCount() {
        // Counts distinct strings, including any that parseDate would reject.
        return new HashSet<>(store.getCompletedNames()).size();
    }

    @Override
    public int getCountForMonth(int year, int month) {
        return getRecordsForMonth(year, month).size();
    }

    @Override
    public boolean isChallenged(LocalDate date) {
        String text = formatDate(date);
        // True when the formatted date appears in either list.
        return store.getCompletedNames().contains(text) || store.getPendingNames().contains(text);
    }

    @Override
    public List<ChallengeRecord> getRecordsForMonth(int year, int month) {
        Set<String> pendingNameSet = new HashSet<>(store.getPendingNames());
        Set<String> completedNamesSet = new HashSet<>(store.getCompletedNames());

        List<ChallengeRecord> records = new ArrayList<>();
        // Only completed strings yield records, so a string present only in the pending list is
        // ignored. Unparseable strings are skipped.
        for (String text : completedNamesSet) {
            LocalDate date = parseDate(text);
            if (date == null) {
                continue;
            }
            // The flag is true when the same string is also in the pending list, meaning it was
            // saved on its own day.
            boolean completed = pendingNameSet.contains(text);
            if (date.getYear() == year && date.getMonthValue() == month) {
                records.add(new ChallengeRecord(date, completed));
            }
        }

        // Sorted by date ascending, because HashSet iteration order is unspecified.
        Collections.sort(records, DefaultChallengeRepository::compareRecords);
        return records;
    }

    private static int compareRecords(ChallengeRecord o1, ChallengeRecord o2) {
        return o1.getDate().compareTo(o2.getDate());
    }

    @Override
    public void saveChallenge(LocalDate challengeDate, LocalDate today) {
        String text = formatDate(challengeDate);
        // Reads go through HashSets, so saving a date twice still counts it once.
        store.getCompletedNames().add(text);
        if (challengeDate.equals(today)) {
            store.getPendingNames().add(text);
        }
        // Written after every save, so the stored lists follow each change.
        Daily.save(store);
    }


    /**
     * Holder idiom: the JVM initializes this class once, on first access from getInstance, so the
     * repository and its Daily.load are created lazily and only once.
     */
    static class InstanceHolder {
        static final ChallengeRepository INSTANCE = new DefaultChallengeRepository();
    }
}
