package com.norlelor.report.sdk.core.log;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.report.sdk.config.LogCoreConfig;
import com.norlelor.report.sdk.config2.FileHelper;
import com.norlelor.report.sdk.config2.LogConfig;
import com.norlelor.report.sdk.logging.ProcessUtil;
import com.norlelor.report.sdk.logging.SyncLogger;
import com.norlelor.report.sdk.domain.DomainProvider;
import com.norlelor.report.sdk.domain.ILogRecordDomainPrefix;
import com.norlelor.video.hooklog.XHookLog;
import com.norlelor.video.log.XLog;
import com.getkeepsafe.relinker.ReLinker;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Entry point that loads the native xlog library, sets up SyncLogger and starts recording through
 * either XHookLog or a logcat reader thread. SyncLogger.enabled is the shared on/off switch that
 * every public method checks.
 */
public class XLogCore
{
    private static volatile XLogCore instance;
    private static boolean libraryLoadFailed;
    private ILogListener listener;
    private volatile boolean isDirectWriteLog;

    static
    {
        instance = null;
    }

    private XLogCore()
    {
        this.isDirectWriteLog = false;
    }

    /**
     * Runs when the class is first loaded, typically on the first getInstance call. getContext may
     * throw IllegalStateException, and the Throwable catch turns that into the System.loadLibrary
     * fallback. If both loads fail, SyncLogger.enabled becomes false and init later returns false
     * without calling the listener.
     */
    static
    {
        try
        {
            ReLinker.loadLibrary(getContext(), "xlog");
        } catch (Throwable e)
        {
            Log.e("XLogCore", "ReLinker.loadLibrary error");
            try
            {
                System.loadLibrary("xlog");
            } catch (Throwable e2)
            {
                Log.e("XLogCore", "System.loadLibrary error");
                libraryLoadFailed = true;
                SyncLogger.enabled = false;
            }

        }

    }

    // Resolves the application context through ActivityThread before any caller can pass one in
    private static Context getContext() {
        try {
            final Class<?> activityThreadClass =
                    Class.forName("android.app.ActivityThread");
            final Method method = activityThreadClass.getDeclaredMethod("currentApplication");
            return (Context) method.invoke(null);
        } catch (final Exception e) {
            throw new IllegalStateException(
                    "LibraryLoader not initialized. Call LibraryLoader.initialize() before using" +
                            " library classes.", e);
        }
    }

    /**
     * Double-checked locking, which relies on instance being volatile.
     */
    public static XLogCore getInstance()
    {
        if (instance == null)
        {
            synchronized (XLogCore.class)
            {
                if (instance == null)
                {
                    instance = new XLogCore();
                }
            }
        }
        return instance;
    }

    public boolean init(Context context, ILogListener listener)
    {
        return init(context, listener, new LogCoreConfig());
    }

    public void setDomainProvider(ILogRecordDomainPrefix provider) {
        DomainProvider.getInstance().init(provider);
    }

    /**
     * A null config falls back to defaults. Returns true only when SyncLogger.init succeeded and
     * recording was started.
     */
    public boolean init(Context context, ILogListener listener, LogCoreConfig config)
    {
        if (config == null) {
            config = new LogCoreConfig();
        }
        int bufferSize = config.logSize;
        boolean enableUpload = config.isMemoryOnly;
        String logFileName = config.logFileName;
        boolean result = false;
        Log.v("XLogCore", "init() ");
        if (!SyncLogger.enabled)
        {
            Log.e("XLogCore", "load xlog.so error, init false");
        }
        else
        {
            this.listener = listener;
            this.isDirectWriteLog = false;
            // maxFileSize also caps how much getLog reads back from the log file.
            LogConfig.maxFileSize = bufferSize;
            LogConfig.enableLog = false;
            LogConfig.enableUpload = enableUpload;
            LogConfig.initLogPaths(context, TextUtils.isEmpty(logFileName) ? "galalog.txt" : logFileName);
            Log.i("XLogCore", "mLogTempFilePath = " + LogConfig.tempFilePath);
            File tempLog = new File(LogConfig.tempFilePath);
            // Keeps the previous run's temp log under lastTempFilePath instead of leaving it at
            // the path reused below.
            if (tempLog.exists()) {
                tempLog.renameTo(new File(LogConfig.lastTempFilePath));
            }
            boolean bEnableWrite;
            File dataFileDir = Environment.getDataDirectory();
            StatFs stat = new StatFs(dataFileDir.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getFreeBlocks();
            // Free bytes are free blocks times block size, e.g. 30000 × 4096 = 122,880,000, which
            // passes the check below.
            long sizes = availableBlocks * blockSize;
            Log.v("XLogCore", "data剩余空间大小：" + sizes);
            // Logging needs at least 100 MB free on the data partition
            if (sizes < 104857600L)
            {
                Log.v("XLogCore", "data大小不足，无法记录log");
                bEnableWrite = false;
            }
            else
            {
                Log.v("XLogCore", "data大小充足，可以记录log");
                bEnableWrite = true;
            }
            if (bEnableWrite)
            {
                Log.i("XLogCore", "mLogpath = " + LogConfig.logFilePath);
                result = SyncLogger.init(LogConfig.logFilePath, bufferSize, enableUpload);
            }
            // A failed init, including one refused for low space, leaves SyncLogger disabled, so
            // snapShot, getLog and reHookIfDirectWriteLog do nothing.
            SyncLogger.enabled = result;
            if (result)
            {
                if (listener != null) {
                    listener.initSuccess();
                }
                Log.v("XLogCore", "startRecord() sIsDirectWriteLog = " + this.isDirectWriteLog);
                // isDirectWriteLog was set false earlier in this method, so init takes the logcat
                // branch.
                if (isDirectWriteLog)
                {
                    XHookLog.getInstance().init(context);
                    XHookLog.getInstance().register();
                    XHookLog.getInstance().enableDebug(true);
                    XHookLog.getInstance().enableSigSegvProtection(false);
                    XHookLog.getInstance().refresh(false);
                } else {
                    LogcatController controller = LogcatController.getInstance();
                    controller.mContext = context;
                    controller.writtenBytes = 0;
                    Log.v("LogcatController", "onStartCommand");
                    controller.dataPath = Environment.getDataDirectory().getPath();
                    controller.dataFs = new StatFs(controller.dataPath);
                    // A reader thread is started only when none is alive, so repeated init calls
                    // do not run two logcat readers.
                    if (controller.logcatThread == null || !controller.logcatThread.isAlive()) {
                        Log.e("LogcatController", "mLogcatThread.is null");
                        // An earlier thread's end or release left isKilled set.
                        controller.isKilled = false;
                        controller.logcatThread = new Thread(new LogcatRunnable(controller));
                        controller.logcatThread.start();
                    }
                }
                if (this.listener != null)
                {
                    this.listener.onStartRecordSuccess();
                }
                return true;
            }
            else if (listener != null)
            {
                listener.initFail();
            }
        }
        return result;
    }


    /**
     * When SyncLogger is disabled this only sets the flag back to true if the native library loaded,
     * and returns true. Otherwise
     * it stops recording before releasing SyncLogger, and returns false if any step throws.
     */
    public boolean release()
    {
        Log.v("XLogCore", "release() ");
        boolean result = true;
        if (!SyncLogger.enabled)
        {
            SyncLogger.enabled = !libraryLoadFailed;
        }
        else
        {
            try
            {
                if (this.isDirectWriteLog)
                {
                    XHookLog.getInstance().stopWriteLog();
                } else {
                    LogcatController controller = LogcatController.getInstance();
                    Log.v("LogcatController", "OnDestory ");
                    // Drops queued message-100 restarts before the reader is killed.
                    controller.mHandler.removeMessages(100);
                    controller.killProcess();
                    controller.dataFs = null;
                    controller.dataPath = null;
                }
                if (this.listener != null) {
                    this.listener.onStopRecordSuccess();
                }
                SyncLogger.release();
                this.listener = null;
                this.isDirectWriteLog = false;
            }
            catch (Exception e)
            {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }


    public void reHookIfDirectWriteLog()
    {
        if (SyncLogger.enabled && this.isDirectWriteLog) {
            XHookLog.getInstance().refresh(true);
        }
    }


    public void snapShot()
    {
        Log.v("XLogCore", "snapShot()");
        if (SyncLogger.enabled) {
            XLog.sync();
        }
    }


    public String getLog(long log_max_len)
    {
        if (!SyncLogger.enabled) {
            return null;
        }
        // Flushes buffered native log output so the file read below is complete.
        XLog.sync();
        String log = null;
        File logFile = new File(LogConfig.logFilePath);
        if (logFile.exists())
        {
            log = FileHelper.readFileSlice(logFile, LogConfig.maxFileSize);
            // The file is deleted after reading, so each call returns only what was written since
            // the previous call.
            FileHelper.deleteRecursively(logFile);
        }
        else
        {
            // With no log file, the current logcat buffer is used instead.
            log = ProcessUtil.readLogcatBuffer();
        }

        log = FileHelper.tailString(log, log_max_len);

        return log;
    }


    /**
     * Reads logcat directly and does not check SyncLogger.enabled.
     */
    public String getLogFromLogcatBuffer(long log_max_len)
    {
        String log = ProcessUtil.readLogcatBuffer();
        log = FileHelper.tailString(log, log_max_len);

        return log;
    }
}
