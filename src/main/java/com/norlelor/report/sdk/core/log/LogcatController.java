package com.norlelor.report.sdk.core.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Log;

import com.norlelor.report.sdk.config.Constants;
import com.norlelor.report.sdk.config2.LogcatPrefs;
import com.norlelor.report.sdk.config2.StreamUtil;
import com.norlelor.report.sdk.logging.ProcessUtil;
import com.norlelor.report.sdk.logging.SyncLogger;
import com.norlelor.report.sdk.core.log.logcat.LogcatReader;

import java.io.IOException;

/**
 * Singleton holding the state shared by the logcat reader thread and XLogCore: the reader, the
 * kill flag, the 10 KB read buffer and the free-space bookkeeping.
 */
public class LogcatController
{
    private static volatile LogcatController instance = null;
    Context mContext;
    Handler mHandler;
    Thread logcatThread;
    volatile String dataPath;
    volatile StatFs dataFs;
    volatile LogcatReader logcatReader;
    volatile boolean isKilled;
    byte[] buffer;
    volatile int writtenBytes;

    private LogcatController()
    {
        this.isKilled = false;
        this.buffer = new byte[10240];
        this.writtenBytes = 0;
        // Bound to the main looper. LogcatHandler moves the restarts it receives onto a new
        // thread.
        this.mHandler = new LogcatHandler(this, Looper.getMainLooper());
    }

    public static LogcatController getInstance()
    {
        if(instance == null)
        {
            synchronized(LogcatController.class)
            {
                if(instance == null)
                {
                    instance = new LogcatController();
                }
            }
        }
        return instance;
    }

    /**
     * Destroys the logcat process and closes its stream. Nulling logcatReader stops the read
     * loop's null check, and isKilled makes runLogcatLoop return at its next check. Only a
     * restart (LogcatHandler) or a new recording thread (XLogCore.init) sets isKilled back to
     * false.
     */
    final void killProcess()
    {
        Log.i("LogcatController", (new StringBuilder("killProcess mIsKilled = ")).append(isKilled).toString());
        if(logcatReader != null)
        {
            Log.v("LogcatController", "mLogcatReader is not null ");
            LogcatReader reader = logcatReader;
            if(reader.process != null)
            {
                Log.v("LogRecord/LogcatReader", "mLogcatProcess = " + reader.process.toString());
                ProcessUtil.destroyProcess(reader.process);
                Log.v("LogRecord/LogcatReader", "killed logcat process");
            }
            StreamUtil.closeQuietly(reader.inputStream);
            logcatReader = null;
        }
        isKilled = true;
        mContext = null;
        if(logcatThread != null)
        {
            logcatThread = null;
        }
    }

    /**
     * Produces the message line followed by one line per stack frame.
     */
    static String formatException(Exception exception)
    {
        StringBuffer text = new StringBuffer();
        text.append("FATAL Exception: " + exception.getMessage() + "\n");
        StackTraceElement[] stackTrace = exception.getStackTrace();
        for (int i = 0; i < stackTrace.length; i++)
        {
            text.append(stackTrace[i].toString() + "\n");
        }
        return text.toString();
    }

    // Pipes logcat output into the log file; after the runs end a restart is scheduled in an hour
    static void runLogcatLoop(LogcatController controller, int repeatTimes)
    {
        int i = 0;
        try
        {
            // This is a do-while, so repeatTimes 0 still makes one run, and 5 gives up to five
            // runs.
            do
            {
                Log.v("LogcatController", (new StringBuilder(" repeat  Times =  ")).append(i).toString());
                SyncLogger.write((new StringBuilder(" repeat  Times =  ")).append(i).toString());
                Log.v("LogcatController", (new StringBuilder("mIsKilled ")).append(controller.isKilled).toString());
                if(controller.isKilled)
                {
                    return;
                }
                controller.isKilled = false;
                controller.logcatReader = new LogcatReader();
                LogcatPrefs.getInstance();
                LogcatPrefs.setLogcatReaderExist(controller.mContext, true);
                int readSize = -1;
                while(controller.logcatReader != null && (readSize = controller.logcatReader.inputStream.read(controller.buffer)) != -1)
                {
                    // Counts bytes since the last space check and resets at 0x7d000 (512000)
                    // bytes. With full 10240-byte reads, that is one check every 50 reads.
                    controller.writtenBytes = readSize + controller.writtenBytes;
                    boolean b_enable = true;
                    // Re-check free space after every 500 KB written
                    if(controller.writtenBytes >= 0x7d000)
                    {
                        controller.writtenBytes = 0;
                        if(controller.dataFs != null && controller.dataPath != null)
                        {
                            controller.dataFs.restat(controller.dataPath);
                            long sizes = (long) controller.dataFs.getAvailableBlocks() * controller.dataFs.getBlockSize();
                            Log.v("LogcatController", (new StringBuilder("left size = ")).append(sizes).toString());
                            if(sizes >= 104857600L)
                            {
                                b_enable = true;
                            } else {
                                Log.v("LogcatController", (new StringBuilder("data大小不足，无法继续写入, sizes = ")).append(sizes).toString());
                                b_enable = false;
                            }
                        }
                        else
                        {
                            Log.e("LogcatController", "mDataFs or mDataPathStr has not be inited");
                            b_enable = false;
                        }
                    }
                    // Low space or an uninitialised StatFs ends recording here, and no restart is
                    // scheduled from this path.
                    if(b_enable == false)
                    {
                        SyncLogger.write("mIsEnableWrite  is false ");
                        return;
                    }
                    SyncLogger.write(controller.buffer, readSize);
                    if(controller.isKilled)
                    {
                        Log.v("LogcatController", " writeLogcatLine iskilled ");
                        return;
                    }
                }
                // Only the end of the stream leaves readSize at -1. If killProcess nulled the
                // reader, the last positive size remains and this block is skipped.
                if(readSize == -1)
                {
                    LogcatPrefs.getInstance();
                    LogcatPrefs.setLogcatReaderExist(controller.mContext, false);
                    Log.v("LogcatController", " handler start,mLogcatReader line  is null,logcat exit unusual");
                    SyncLogger.write(">>>>>>>>>>>>>>>>>>logcat_process_exist_unusual>>>>>>>>>>>>>>>>>>>> \n");
                    Log.v("LogcatController", " isServiceExitUnusual = true");
                }
                i = i+1;
            } while(i < repeatTimes);
            Log.v("LogcatController", " sendDelayedExcute ");
            // 3600000 ms is one hour. The task then sends message 100 to LogcatHandler.
            controller.mHandler.postDelayed(new DelayedRestartTask(controller), Constants.LOGCAT_READER_RESTART_TIME);
            return;
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
}
