package com.norlelor.video.lib.share.utils;

public class GlobalFlags {
    /**
     * Process-wide switch, false until something sets it; it is not volatile.
     */
    public static boolean enabled = false;
}
