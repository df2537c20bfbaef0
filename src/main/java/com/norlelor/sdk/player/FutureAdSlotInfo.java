package com.norlelor.sdk.player;

/**
 * Holder for an upcoming ad slot. Every field is 0 until its setter runs, so 0 cannot be told
 * apart from never set.
 */
public class FutureAdSlotInfo {
    private int mAdType;
    private int mSequenceId;
    private long mStartTime;

    public long getStartTime() {
        return this.mStartTime;
    }

    public int getAdType() {
        return this.mAdType;
    }

    public int getSequenceId() {
        return this.mSequenceId;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setAdType(int adType) {
        this.mAdType = adType;
    }

    public void setSequenceId(int sequenceId) {
        this.mSequenceId = sequenceId;
    }

    /**
     * The identity hash separates slots whose fields are equal.
     */
    public String toString() {
        return "FutureAdSlotInfo@" + Integer.toHexString(hashCode()) + "(mStartTime=" + this.mStartTime + ", mSequenceId=" + this.mSequenceId + ", mAdType=" + this.mAdType + ')';
    }
}
