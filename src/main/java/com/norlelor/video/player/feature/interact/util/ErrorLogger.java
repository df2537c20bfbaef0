package com.norlelor.video.player.feature.interact.util;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Arrays;

public class ErrorLogger {
    public static void logError(String tag, Exception e) {
        // Only the stack frames are logged, not the message, and e must not be null.
        LogUtils.e(tag, Arrays.toString(e.getStackTrace()));
    }
}
