/*
 * Singleton that keys a StepInfo by play id, made on first use and kept until reset. Stage methods
 * that touch the map synchronize on the instance, while the enabled and switchVideo flags are
 * volatile and read without the lock. The single-name span methods are separate: they return or
 * log elapsedRealtime values and store nothing.
 */
package com.norlelor.sdk.util.perf;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the stages of a play (activity create, data load, player init, ...) under the play's id,
 * and plain named spans. A stage is begun (startStep, beginStage, markPhaseStart, startTrace) and
 * ended (endStep, endTrace, recordPhase, mark, markStage, record); its duration lands in the
 * play's StepInfo. A source given with a stage becomes the play's entrance.
 */
public class PerfTracker {
    private static final String TAG = "PerfTracker";
    private static final PerfTracker sInstance = new PerfTracker();
    /**
     * Grows by one entry per play id; entries are only dropped all together by reset or clear.
     */
    private final Map<String, StepInfo> steps = new HashMap<String, StepInfo>();
    /**
     * When false, stage calls change nothing and span calls log nothing; reset does not change it.
     */
    private volatile boolean enabled = true;
    /**
     * Only affects endStep's log line, which then ends in " (switch video)".
     */
    private volatile boolean switchVideo;

    public static PerfTracker getInstance() {
        return sInstance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void markSwitchVideo(boolean switchVideo) {
        this.switchVideo = switchVideo;
    }

    /**
     * Starting the same stage again overwrites its time, so the duration counts from the latest
     * start. A null id is ignored, while a null stage is a valid key.
     */
    public synchronized void startStep(String id, String stage) {
        if (enabled && id != null) {
            obtain(id).startTimes.put(stage, SystemClock.elapsedRealtime());
        }
    }

    /**
     * The lock is reentrant, so the nested synchronized call takes the same lock without blocking;
     * a null source keeps the previous entrance.
     */
    public synchronized void startStep(String id, String stage, String source) {
        startStep(id, stage);
        setEntrance(id, source);
    }

    public void beginStage(String id, String stage) {
        startStep(id, stage);
    }

    public void markPhaseStart(String id, String stage) {
        startStep(id, stage);
    }

    public void startTrace(String id, String stage) {
        startStep(id, stage);
    }

    /**
     * Ends a stage: its duration is the time since it began, or 0 if it never began.
     */
    public synchronized void endStep(String id, String stage) {
        if (enabled && id != null) {
            StepInfo step = obtain(id);
            // remove closes the stage, so a second end without a new start records 0.
            Long start = step.startTimes.remove(stage);
            // e.g. begun at 1000 ms and ended at 1350 ms gives 350; never begun gives 0.
            long duration = start != null ? SystemClock.elapsedRealtime() - start : 0L;
            // Ending a stage that already has a duration replaces the value but keeps its first
            // place in the LinkedHashMap order.
            step.getDurations().put(stage, duration);
            Log.d(TAG, id + " " + stage + " " + duration + "ms" + (switchVideo ? " (switch video)" : ""));
        }
    }

    public void endTrace(String id, String stage) {
        endStep(id, stage);
    }

    public void recordPhase(String id, String stage) {
        endStep(id, stage);
    }

    public synchronized void recordPhaseWithSource(String id, String stage, String source) {
        endStep(id, stage);
        setEntrance(id, source);
    }

    public void mark(String id, String stage) {
        endStep(id, stage);
    }

    public void markStage(String id, String stage) {
        endStep(id, stage);
    }

    public void markStage(String id, String stage, String source) {
        recordPhaseWithSource(id, stage, source);
    }

    public void record(String id, String stage, String source) {
        recordPhaseWithSource(id, stage, source);
    }

    /**
     * Returns the live StepInfo rather than a copy, so later stage calls keep changing it; null
     * for an id never used.
     */
    public synchronized StepInfo getStep(String id) {
        return steps.get(id);
    }

    /**
     * Single-name overload: it only logs the current elapsedRealtime, while mark(id, stage) ends a
     * stage.
     */
    public void mark(String name) {
        if (enabled) {
            Log.d(TAG, name + " at " + SystemClock.elapsedRealtime());
        }
    }

    /**
     * name is not used; the caller keeps the returned time and passes it to end, stop or
     * stopTimer.
     */
    public long start(String name) {
        return SystemClock.elapsedRealtime();
    }

    public long startTimer(String name) {
        return start(name);
    }

    /**
     * e.g. a start of 5000 with now at 5120 logs "name 120ms". start still returns a time when
     * disabled; only this log is skipped.
     */
    public void end(String name, long startTime) {
        if (enabled) {
            Log.d(TAG, name + " " + (SystemClock.elapsedRealtime() - startTime) + "ms");
        }
    }

    public void stop(String name, long startTime) {
        end(name, startTime);
    }

    public void stopTimer(String name, long startTime) {
        end(name, startTime);
    }

    /**
     * Keeps enabled; only the map and the switch-video flag go back.
     */
    public synchronized void reset() {
        steps.clear();
        switchVideo = false;
    }

    public void clear() {
        reset();
    }

    /**
     * Needs the instance lock; every caller here is synchronized or runs inside a synchronized
     * method.
     */
    private StepInfo obtain(String id) {
        StepInfo step = steps.get(id);
        if (step == null) {
            step = new StepInfo();
            steps.put(id, step);
        }
        return step;
    }

    /**
     * A null source is skipped, so the entrance keeps its last value, which starts as the empty
     * string.
     */
    private void setEntrance(String id, String source) {
        if (enabled && id != null && source != null) {
            obtain(id).setEntrance(source);
        }
    }
}
