package com.norlelor.report.sdk.logging;

import com.norlelor.report.sdk.config2.LogConfig;
import com.norlelor.video.log.XLog;

public final class SyncLogger
{
    /**
     * Every XLog call in this class is serialized on this one monitor, so init, write and release
     * never overlap.
     */
    private static Object lock = new Object();

    /**
     * Public and writable at any time. It is read under the lock, so a change takes effect at the
     * next call.
     */
    public static boolean enabled = true;

    /**
     * 保存二进制日志.
     * 
     * @param buffer 日志数据
     * @param length 数据长度
     */
    public static void write(byte[] buffer, int length)
    {
        synchronized (lock)
        {
            // Writes are dropped when LogConfig.enableFileLog is set, as well as when this logger
            // is disabled.
            if (enabled && !LogConfig.enableFileLog)
            {
                XLog.write(buffer, length);
            }
        }
    }

    /**
     * 保存文本日志.
     * 
     * @param logRecord 日志内容
     */
    public static void write(String logRecord)
    {
        synchronized (lock)
        {
            if (enabled && !LogConfig.enableFileLog)
            {
                XLog.write(logRecord);
            }
        }
    }

    public static void release()
    {
        synchronized (lock)
        {
            // If enabled was cleared after init, release is skipped and XLog is not released here.
            if (enabled)
            {
                XLog.release();
            }
        }
    }

    public static boolean init(String path, final int logSize, final boolean isMemoryOnly)
    {
        synchronized (lock)
        {
            if (!enabled)
            {
                // Returns false without calling XLog.init, so callers see a disabled logger as a
                // failed init.
                return false;
            }

            return XLog.init(path, logSize, isMemoryOnly);
        }
    }

}
