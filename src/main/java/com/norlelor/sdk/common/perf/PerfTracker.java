/*
 * Keeps per-play stage start times in a singleton. beginStage stores an elapsed-realtime start
 * under the play id and the stage. markStage removes that start, logs the difference and records
 * it as the stage's last duration. The outer map is concurrent, and each inner LinkedHashMap is
 * guarded by synchronizing on itself.
 */
package com.norlelor.sdk.common.perf;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures the stages of a play (per play id): beginStage starts a stage, markStage ends it and
 * logs its duration; mark logs a moment. Does nothing while disabled (the default).
 */
public final class PerfTracker {
    private static final String TAG = "PerfTracker";
    private static final PerfTracker INSTANCE = new PerfTracker();

    /**
     * Marked volatile so a setEnabled call on one thread is seen by tracking calls on other
     * threads.
     */
    private volatile boolean mEnabled;
    /** play id -> stage -> start time (elapsed ms) */
    private final Map<String, Map<String, Long>> mStages = new ConcurrentHashMap<>();
    /**
     * Maps a stage name to its last measured duration across all plays, so the newest markStage of
     * a stage overwrites the older value; disabling does not clear this map.
     */
    private final Map<String, Long> mLastDurations = new ConcurrentHashMap<>();

    private PerfTracker() {
    }

    public static PerfTracker getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            // Disabling drops every started stage, so a markStage made after re-enabling finds no
            // start and logs nothing.
            mStages.clear();
        }
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** Logs that event happened now. */
    public void mark(String event) {
        if (mEnabled) {
            Log.d(TAG, event + " @" + SystemClock.elapsedRealtime());
        }
    }

    /** Starts stage of play playId (restarting it when already started). */
    public void beginStage(String playId, String stage) {
        if (!mEnabled || stage == null) {
            return;
        }
        // A null play id is filed under "", and markStage maps it the same way, so begin and mark
        // still pair up.
        String id = playId != null ? playId : "";
        Map<String, Long> stages = mStages.get(id);
        if (stages == null) {
            // The first stage of a play creates that play's map; its entries keep insertion order.
            stages = new LinkedHashMap<>();
            mStages.put(id, stages);
        }
        synchronized (stages) {
            // A second put overwrites the start time, which is how a repeated beginStage restarts
            // the stage.
            stages.put(stage, SystemClock.elapsedRealtime());
        }
    }

    /** Ends stage of play playId and logs how long it took; nothing when it wasn't started. */
    public void markStage(String playId, String stage) {
        markStage(playId, stage, null);
    }

    /** As markStage, noting why it ended. */
    public void markStage(String playId, String stage, String reason) {
        if (!mEnabled || stage == null) {
            return;
        }
        Map<String, Long> stages = mStages.get(playId != null ? playId : "");
        if (stages == null) {
            return;
        }
        Long start;
        synchronized (stages) {
            // remove makes a stage end only once: a second markStage finds no start and neither
            // logs nor records anything.
            start = stages.remove(stage);
        }
        if (start != null) {
            // Example: a stage begun at 10000 ms and marked at 10250 ms gives d = 250.
            long d = SystemClock.elapsedRealtime() - start;
            mLastDurations.put(stage, d);
            Log.d(TAG, "play " + playId + " " + stage + " took " + d + " ms" + (reason != null ? " (" + reason + ")" : ""));
        }
    }

    /** How long stage last took, -1 when it never ended. */
    public long getLastDuration(String stage) {
        Long d = mLastDurations.get(stage);
        // The -1 keeps "never ended" apart from a real duration of 0.
        return d != null ? d : -1L;
    }
}
