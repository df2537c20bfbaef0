package com.norlelor.report.sdk.core.log;

import android.util.Log;

import com.norlelor.report.sdk.config.Constants;
import com.norlelor.report.sdk.logging.SyncLogger;

/**
 * The first recording thread runs up to five logcat runs. Whatever the outcome, it then kills the
 * process and writes an end marker to the log.
 */
final class LogcatRunnable
    implements Runnable
{
    final LogcatController controller;

    LogcatRunnable(LogcatController logcatController)
    {
        controller = logcatController;
    }

    @Override
    public final void run()
    {
        try
        {
            LogcatController.runLogcatLoop(controller, Constants.LOGCAT_RETRY_TIMES);
        }
        catch(Exception e)
        {
            Log.v("LogcatController", "onStart unexpected IOException", e);
            SyncLogger.write(LogcatController.formatException(e));
        }
        finally
        {
            // This also runs after a normal return, so isKilled is true once this thread ends.
            controller.killProcess();
            SyncLogger.write("logrecord ended");
        }
    }
}
