package com.norlelor.video.share.player.module.aiwatch;

/**
 * Plain holder for two long values, printed together by toString.
 */
public class AIWatchVideoRecord {
    private long firstValue;
    private long secondValue;

    public long getFirstValue() {
        return this.firstValue;
    }

    public void setFirstValue(long firstValue) {
        this.firstValue = firstValue;
    }

    public long getSecondValue() {
        return this.secondValue;
    }

    public void setSecondValue(long secondValue) {
        this.secondValue = secondValue;
    }

    public String toString() {
        return "AIWatchVideoRecord{" + this.firstValue + ", " + this.secondValue + "}";
    }
}
