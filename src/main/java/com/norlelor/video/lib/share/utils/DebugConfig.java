/*
 * Holds a writable static copy of LogUtils' debug flag, taken when this class is first loaded.
 */
package com.norlelor.video.lib.share.utils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Whether this is a debug run (debug logging on).
 */
public final class DebugConfig {
    /** True when debug logging is on (read at first use). */
    public static boolean isDebug = LogUtils.mIsDebug;

    private DebugConfig() {
    }
}
