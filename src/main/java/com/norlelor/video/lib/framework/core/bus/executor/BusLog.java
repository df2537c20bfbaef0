package com.norlelor.video.lib.framework.core.bus.executor;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public final class BusLog {

    public static void debug(String msg) {
        LogUtils.d("ExtendDataBus", msg);
    }

    public static void error(String msg) {
        LogUtils.e("ExtendDataBus", msg);
    }

    /**
     * A null throwable falls back to the plain error log, so callers may pass whatever they
     * caught.
     */
    public static void errorWithThrowable(String msg, Throwable throwable) {
        if (throwable != null) {
            LogUtils.e("ExtendDataBus", msg, throwable);
        } else {
            LogUtils.e("ExtendDataBus", msg);
        }
    }
}
