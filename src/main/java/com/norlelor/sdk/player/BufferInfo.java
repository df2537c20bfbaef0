package com.norlelor.sdk.player;

import com.norlelor.video.lib.framework.core.utils.StringUtils;

/**
 * Mutable record of one buffering event: why it happened (a BUFFER_REASON_* value), the player
 * state at the time (a STATUS_* value) and a duration. The reason and status values overlap
 * ("default", "retry"), so always read them from their own field.
 */
public class BufferInfo {
    public static final String BUFFER_REASON_AD_STOPPED = "adstopped";
    public static final String BUFFER_REASON_DEFAULT = "default";
    public static final String BUFFER_REASON_NORMAL = "normal";
    public static final String BUFFER_REASON_RETRY = "retry";
    public static final String BUFFER_REASON_SEEK = "seek";
    public static final String BUFFER_REASON_STOP_PLAYER = "stopPlayer";
    public static final String BUFFER_REASON_SWITCH_BITSTREAM = "switchbitstream";
    public static final String BUFFER_REASON_WAKEUP = "wakeup";
    public static final String STATUS_AD_END = "adend";
    public static final String STATUS_AD_START = "adStart";
    public static final String STATUS_COMPLETE = "complete";
    public static final String STATUS_CREATED = "created";
    public static final String STATUS_DEFAULT = "default";
    public static final String STATUS_PREPARED = "prepared";
    public static final String STATUS_PREPARING = "preparing";
    public static final String STATUS_RETRY = "retry";
    public static final String STATUS_SLEEPING = "sleeping";
    public static final String STATUS_STARTED = "started";
    private long duration;
    private String reason;
    private String status;

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 0 is the fallback handed to StringUtils.parse, so a stored 0 may mean a real zero or text
     * that fell back to the default.
     */
    public void setDuration(String duration) {
        this.duration = StringUtils.parse(duration, 0L);
    }

    /**
     * The identity hash tells apart instances whose fields are equal, since hashCode is not
     * overridden here.
     */
    public String toString() {
        return "BufferInfo@" + Integer.toHexString(hashCode()) + "{reason=" + this.reason + ", status=" + this.status + ", duration=" + this.duration + '}';
    }
}
