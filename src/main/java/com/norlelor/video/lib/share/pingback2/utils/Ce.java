/*
 * Creates a random id for each page show and keeps it in a thread-safe map by page name. The
 * page's other pingbacks then read the same id back with get until remove drops it. generate does
 * not save anything, so a caller must pass its result to save.
 */
package com.norlelor.video.lib.share.pingback2.utils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The "ce" of pingbacks: an id generated each time a page is shown, kept by page (rpage) while
 * it shows so the page's other pingbacks carry the same one.
 */
public final class Ce {
    /**
     * Concurrent map, so page threads can save, read and remove ids without extra locking.
     */
    private static final Map<String, String> BY_PAGE = new ConcurrentHashMap<>();

    private Ce() {
    }

    /** A new id (32 hex digits). */
    public static String generate() {
        // A random UUID is 36 characters, and dropping its 4 hyphens leaves the 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void save(String page, String ce) {
        // ConcurrentHashMap rejects null keys and values, so null pages or ids are skipped instead
        // of throwing.
        if (page != null && ce != null) {
            BY_PAGE.put(page, ce);
        }
    }

    /** The page's id, "" when it has none. */
    public static String get(String page) {
        // A null page or a page with no saved id both give "".
        String ce = page == null ? null : BY_PAGE.get(page);
        return ce == null ? "" : ce;
    }

    public static void remove(String page) {
        if (page != null) {
            BY_PAGE.remove(page);
        }
    }
}
