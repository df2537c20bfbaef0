package com.norlelor.report.sdk.core.log;

import android.os.Message;

final class DelayedRestartTask
    implements Runnable
{
    final LogcatController controller;

    DelayedRestartTask(LogcatController logcatController)
    {
        controller = logcatController;
    }

    @Override
    public final void run()
    {
        // Posted with a one-hour delay. It hands the restart over as message 100 so that
        // LogcatHandler starts the thread.
        Message message = new Message();
        message.what = 100;
        controller.mHandler.sendMessage(message);
    }
}
