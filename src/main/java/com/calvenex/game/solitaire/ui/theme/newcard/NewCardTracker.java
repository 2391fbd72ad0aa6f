/*
 * Keeps per-category "new" marks in a private SharedPreferences file: a flag saying something new
 * exists, plus a set of new item names. On construction it compares the stored version with the
 * app's current version. It then calls the subclass's onUpgrade once for each version not yet
 * seen, and that is where items get marked.
 */
package com.calvenex.game.solitaire.ui.theme.newcard;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.util.VersionStore;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

abstract class NewCardTracker implements NewCardState {

    private final SharedPreferences preferences;

    /**
     * migrateVersion runs inside this constructor, so a subclass's onUpgrade runs before the
     * subclass's own fields are set and must not use them.
     */
    public NewCardTracker(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        migrateVersion();
    }

    private void migrateVersion() {
        int oldVersion = preferences.getInt("version", 0);
        int baseVersion = VersionStore.getInstallVersion();
        int version = VersionStore.getCurrentVersion();

        // A stored 0 means migration has never run. For example, stored 0, installed on 30 and
        // current 40 runs onUpgrade(1) through onUpgrade(40); stored 31 and current 40 runs 32
        // through 40. If the stored version is at or above the current one, no step runs.
        if (oldVersion == 0 && version == baseVersion) {
            // no need to upgrade if installed right on current version.
            preferences.edit().putInt("version", version).apply();
            return;
        }

        // run every upgrade step the stored version has not seen yet
        for (int i = oldVersion + 1; i <= version; i++) {
            onUpgrade(i);
        }

        preferences.edit().putInt("version", version).apply();
    }

    protected abstract void onUpgrade(int version);

    /**
     * Copies the stored set before adding, because a set returned by getStringSet must not be
     * changed in place; duplicate names collapse.
     */
    protected final void addNewCards(String... items) {
        preferences.edit().putBoolean("new_card", true).apply();

        Set<String> set = new HashSet<>(getNewCardSet());
        set.addAll(Arrays.asList(items));
        preferences.edit().putStringSet("new_card_set", set).apply();
    }

    @Override
    public boolean hasNewCard() {
        return preferences.getBoolean("new_card", false);
    }

    /**
     * Clears only the flag. The set of names is kept, so containsNewCard still answers per item.
     */
    @Override
    public void clearNewCard() {
        preferences.edit().putBoolean("new_card", false).apply();
    }

    /**
     * Removes one name but leaves the flag as it is, even when the set becomes empty.
     */
    @Override
    public void removeNewCard(String item) {
        Set<String> set = new HashSet<>(getNewCardSet());
        set.remove(item);
        preferences.edit().putStringSet("new_card_set", set).apply();
    }

    @Override
    public boolean containsNewCard(String item) {
        return getNewCardSet().contains(item);
    }

    /**
     * The returned set comes straight from SharedPreferences, so callers must not modify it.
     */
    public Set<String> getNewCardSet() {
        return preferences.getStringSet("new_card_set", Collections.emptySet());
    }

}
