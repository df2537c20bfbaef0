package com.norlelor.report.sdk.core.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that turns message 100 into a restart thread.
 */
final class LogcatHandler extends Handler
{
    final LogcatController controller;

    LogcatHandler(LogcatController logcatController, Looper looper)
    {
        super(looper);
        controller = logcatController;
    }

    // Message 100 restarts logcat recording on a new thread
    @Override
    public final void handleMessage(Message message)
    {
        if(message.what == 100)
        {
            // The first thread's end killed its process and set isKilled; a restart clears it
            // unless release, which nulls dataPath, stopped recording.
            if(controller.dataPath != null)
            {
                controller.isKilled = false;
            }
            // A new thread keeps the blocking logcat reads off the main looper.
            controller.logcatThread = new Thread(new LogcatRestartTask(this));
            controller.logcatThread.start();
        }
        super.handleMessage(message);
    }
}
