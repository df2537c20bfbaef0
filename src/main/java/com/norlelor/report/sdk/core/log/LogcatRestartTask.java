package com.norlelor.report.sdk.core.log;

final class LogcatRestartTask
    implements Runnable
{
    final LogcatHandler handler;

    LogcatRestartTask(LogcatHandler logcatHandler)
    {
        handler = logcatHandler;
    }

    @Override
    public final void run()
    {
        // repeatTimes 0 means a single run. Unlike LogcatRunnable, killProcess is not called
        // afterwards.
        LogcatController.runLogcatLoop(handler.controller, 0);
    }
}
