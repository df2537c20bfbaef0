package com.norlelor.video.lib.share.sdk.player.data.retention;

public final class RetentionDays {

    /**
     * A new array is built on each call, so callers may modify it.
     */
    public static int[] getDays() {
        return new int[] { 3, 9, 29 };
    }
}
