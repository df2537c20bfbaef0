/*
 * Keeps a fixed ring of the last twenty action codes with their elapsed-realtime stamps. record
 * overwrites the oldest slot once the ring is full. getRecords walks the ring from the oldest
 * entry, and every method is synchronized on the class so writers and readers see a consistent
 * ring.
 */
package com.norlelor.video.lib.share.utils;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the user's last actions (codes such as 20: a home tab switched), with when they
 * happened, for crash and feedback reports: the last {@link #CAPACITY}.
 */
public final class ActionRecorder {
    public static final int CAPACITY = 20;

    private static final int[] ACTIONS = new int[CAPACITY];
    private static final long[] TIMES = new long[CAPACITY];
    /**
     * The slot the next record goes into; it wraps to 0 after the last slot.
     */
    private static int next;
    /**
     * How many slots hold records, at most CAPACITY.
     */
    private static int count;

    private ActionRecorder() {
    }

    public static synchronized void record(int action) {
        ACTIONS[next] = action;
        // Elapsed realtime counts from boot and keeps counting through sleep, so the stamps stay
        // comparable across clock changes.
        TIMES[next] = SystemClock.elapsedRealtime();
        next = (next + 1) % CAPACITY;
        count = Math.min(count + 1, CAPACITY);
    }

    /** The recorded actions, oldest first, as "action@elapsedMs". */
    public static synchronized List<String> getRecords() {
        List<String> out = new ArrayList<>(count);
        // Example: when full with next 3, the oldest entry is slot 3; with next 5 and count 5, it
        // is slot 0. Adding CAPACITY keeps the modulus non-negative.
        int start = (next - count + CAPACITY) % CAPACITY;
        for (int i = 0; i < count; i++) {
            int at = (start + i) % CAPACITY;
            out.add(ACTIONS[at] + "@" + TIMES[at]);
        }
        return out;
    }

    public static synchronized void clear() {
        // The arrays keep their old values, but count 0 hides them from getRecords.
        next = 0;
        count = 0;
    }
}
