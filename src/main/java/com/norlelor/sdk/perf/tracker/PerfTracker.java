/*
 * Singleton timer on elapsed realtime with two styles. With start and end, the caller holds the
 * timestamp and passes it back. With startTrace and endTrace, the start is kept in a map under the
 * key tag + "/" + name. Both styles finish in end, which logs the span and stores it as that
 * name's last duration for getDuration.
 */
package com.norlelor.sdk.perf.tracker;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times pieces of work: start/end around a piece (the caller keeps the start time), and
 * startTrace/endTrace for traces named by tag and name.
 */
public final class PerfTracker {
    private static final String TAG = "PerfTracker";
    private static final PerfTracker INSTANCE = new PerfTracker();

    /**
     * Maps the key "tag/name" to its start time in ms; a second startTrace with the same key
     * restarts that trace.
     */
    private final Map<String, Long> mTraces = new ConcurrentHashMap<>();
    private final Map<String, Long> mDurations = new ConcurrentHashMap<>();

    private PerfTracker() {
    }

    public static PerfTracker getInstance() {
        return INSTANCE;
    }

    /** The start time (elapsed ms) to hand to end. */
    public long start(String name) {
        // name is not used; the method only reads the clock.
        return SystemClock.elapsedRealtime();
    }

    /** Records how long name took since startTime. */
    public void end(String name, long startTime) {
        long d = SystemClock.elapsedRealtime() - startTime;
        // A null name is still logged but not stored, because ConcurrentHashMap rejects null keys.
        if (name != null) {
            mDurations.put(name, d);
        }
        Log.d(TAG, name + " took " + d + " ms");
    }

    public void startTrace(String tag, String name) {
        mTraces.put(tag + "/" + name, SystemClock.elapsedRealtime());
    }

    /** Ends the trace and records its duration; nothing when it wasn't started. */
    public void endTrace(String tag, String name) {
        // remove makes a trace end only once; a second endTrace does nothing.
        Long start = mTraces.remove(tag + "/" + name);
        if (start != null) {
            // The duration is stored under the joined key, so startTrace("net", "load") is read
            // back with getDuration("net/load").
            end(tag + "/" + name, start);
        }
    }

    /** The last recorded duration of name, -1 when none. */
    public long getDuration(String name) {
        Long d = mDurations.get(name);
        return d != null ? d : -1L;
    }

    /** Forgets all traces and durations. */
    public void reset() {
        mTraces.clear();
        mDurations.clear();
    }
}
