package com.norlelor.video.lib.share.multiscreen;

public class MultiScreenState {

    /**
     * Process-wide flag, false until a caller sets it. Nothing in this file resets it.
     */
    public static boolean isActive = false;
}
