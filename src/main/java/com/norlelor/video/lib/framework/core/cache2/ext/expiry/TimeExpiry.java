package com.norlelor.video.lib.framework.core.cache2.ext.expiry;

import android.os.SystemClock;

public final class TimeExpiry {

    private long startTime;
    private long timeout;

    /**
     * startTime must come from SystemClock.elapsedRealtime(); timeout is in milliseconds.
     */
    public TimeExpiry(long startTime, long timeout) {
        this.startTime = startTime;
        this.timeout = timeout;
    }

    /**
     * A timeout of -1 never expires.
     */
    public boolean isExpired() {
        return timeout != -1 && (SystemClock.elapsedRealtime() - startTime) > timeout;
    }

}
