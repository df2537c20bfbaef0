package com.norlelor.video.module.utils;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

/**
 * APM 工具类
 */
@Keep
public final class APMUtils {

    private APMUtils() {
    }

    /**
     * Null until setMonitor is called; until then every report is silently dropped.
     */
    private static IMonitor sMonitor;

    public static void setMonitor(@NonNull IMonitor monitor) {
        // The last call wins; an earlier monitor stops receiving reports.
        sMonitor = monitor;
    }

    /**
     * Report biz exception<br>
     * 异常上报
     *
     * @param throwable throwable
     * @param errMsg    error message
     */
    public static void reportBizException(final Throwable throwable, final String errMsg) {
        if (sMonitor != null) {
            sMonitor.reportBizException(throwable, errMsg);
        }
    }

    @Keep
    public interface IMonitor {
        /**
         * Report biz exception<br>
         * 异常上报
         *
         * @param throwable throwable
         * @param errMsg    error message
         */
        void reportBizException(final Throwable throwable, final String errMsg);
    }
}
