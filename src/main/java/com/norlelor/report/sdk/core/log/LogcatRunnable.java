package com.norlelor.report.sdk.core.log;

import android.util.Log;

import com.norlelor.report.sdk.logging.SyncLogger;

/**
 * The first recording thread runs up to five logcat runs. Whatever the outcome, it then kills the
 * process and writes an end marker to the log.
 */
final class LogcatRunnable
    implements Runnable
{
    final LogcatController controller;

    LogcatRunnable(LogcatController logcatcontroller)
    {
        controller = logcatcontroller;
    }

    @Override
    public final void run()
    {
        try
        {
            LogcatController.runLogcatLoop(controller, 5);
        }
        catch(Exception logcatexception)
        {
            Log.v("LogcatController", "onStart unexpected IOException", logcatexception);
            SyncLogger.write(LogcatController.formatException(logcatexception));
        }
        finally
        {
            // This also runs after a normal return, so isKilled is true once this thread ends.
            controller.killProcess();
            SyncLogger.write("logrecord ended");
        }
    }
}
