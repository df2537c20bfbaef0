/*
 * Keeps synonym groups indexed by each member word, so a lookup is one map get. Matching expands a
 * keyword to the words of all its groups and tests the normalized spoken text against each.
 * addSynonyms, getSynonyms, clear and size share the object's lock.
 */
package com.norlelor.tv.voice.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups of words meaning the same ("影院" and "电影院"): a keyword action also matches the other
 * words of its keyword's groups. Thread-safe.
 */
public class Filter {
    /** word (lower case) to the groups it is in */
    private final Map<String, List<Set<String>>> mGroups = new LinkedHashMap<>();

    /** Adds a group of words that mean the same; fewer than two words add nothing. */
    public synchronized void addSynonyms(String... words) {
        if (words == null) {
            return;
        }
        // Words are normalized before going into the set, so "A" and " a " collapse into one word.
        Set<String> group = new LinkedHashSet<>();
        for (String w : words) {
            if (w != null && !w.trim().isEmpty()) {
                group.add(norm(w));
            }
        }
        // For example, ("x", " X ") normalizes to a single word, so nothing is added.
        if (group.size() < 2) {
            return;
        }
        for (String w : group) {
            List<Set<String>> list = mGroups.get(w);
            if (list == null) {
                list = new ArrayList<>();
                mGroups.put(w, list);
            }
            // Every member's list shares the same set object; a word in two groups gets both
            // groups.
            list.add(group);
        }
    }

    /** word and every word sharing a group with it. */
    public synchronized Set<String> getSynonyms(String word) {
        Set<String> result = new LinkedHashSet<>();
        if (word == null) {
            return result;
        }
        String n = norm(word);
        // The word itself is always included, so an unknown word still matches itself.
        result.add(n);
        List<Set<String>> list = mGroups.get(n);
        if (list != null) {
            for (Set<String> g : list) {
                result.addAll(g);
            }
        }
        // Built fresh on every call and wrapped read-only, so callers cannot alter the index.
        return Collections.unmodifiableSet(result);
    }

    /** Whether spoken means keyword (exactly with DEFAULT, containing it with FUZZY). */
    public boolean matches(String keyword, String spoken, KeyWordType type) {
        if (keyword == null || spoken == null) {
            return false;
        }
        String s = norm(spoken);
        for (String k : getSynonyms(keyword)) {
            if (k.isEmpty()) {
                // Skipped because under FUZZY an empty word would be contained in any spoken text.
                continue;
            }
            // With FUZZY, keyword "影院" matches spoken "去影院"; with DEFAULT, only "影院" or a synonym
            // exactly matches.
            if (type == KeyWordType.FUZZY ? s.contains(k) : s.equals(k)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void clear() {
        mGroups.clear();
    }

    /**
     * Counts distinct words, not groups; one group of three words gives 3.
     */
    public synchronized int size() {
        return mGroups.size();
    }

    private static String norm(String w) {
        // Lower-casing uses the default locale.
        return w.trim().toLowerCase();
    }
}
