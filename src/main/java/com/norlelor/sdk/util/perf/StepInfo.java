/*
 * Per-play record owned by PerfTracker: startTimes and setEntrance are package-private, so only
 * that package writes them, while getDurations hands out the live map.
 */
package com.norlelor.sdk.util.perf;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The timing of one play: the entrance it came from and how long each of its stages took, in
 * milliseconds, in the order they ended.
 */
public class StepInfo {
    private final Map<String, Long> durations = new LinkedHashMap<String, Long>();
    /**
     * Stages begun but not yet ended; PerfTracker removes an entry when its stage ends.
     */
    final Map<String, Long> startTimes = new LinkedHashMap<String, Long>();
    /**
     * Stays empty until a stage is begun or ended with a non-null source.
     */
    private String entrance = "";

    public Map<String, Long> getDurations() {
        return durations;
    }

    public String getEntrance() {
        return entrance;
    }

    void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    @Override
    public String toString() {
        return "StepInfo{entrance=" + entrance + ", durations=" + durations + '}';
    }
}
