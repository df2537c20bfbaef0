/*
 * An immutable result of one live poll, built once and read through its getters.
 */
package com.norlelor.video.player.feature.live.data;

/**
 * What a live poll answers: when the live program ends ("yyyy-MM-dd HH:mm:ss", GMT+8) and in how
 * many seconds to poll again.
 */
public class LivePollingInfo {
    /**
     * Kept as the raw text of the answer; parsing it, in GMT+8, is left to the reader.
     */
    private final String endTime;
    /**
     * Zero when the answer has no next field, because LivePollingRequest reads it with
     * getLongValue.
     */
    private final long nextInterval;

    public LivePollingInfo(String endTime, long nextInterval) {
        this.endTime = endTime;
        this.nextInterval = nextInterval;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getNextInterval() {
        return nextInterval;
    }

    @Override
    public String toString() {
        return "LivePollingInfo{endTime=" + endTime + ", nextInterval=" + nextInterval + '}';
    }
}
