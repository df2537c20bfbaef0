package com.norlelor.video.lib.framework.core.action;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Single thread that takes actions and hands each one to its poster.
 */
class ActionLooper extends Thread {
    private ActionQueueManager manager;
    private volatile boolean stopped = false;

    public ActionLooper(ActionQueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        super.run();
        while (!stopped) {
            Action2 action = null;
            try {
                action = manager.takeAction();
                LogUtils.d("ActionLooper", "等待队列：", action.toString());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // action is null here only after an interrupt.
            if (action != null)
                action.poster.post(action);
        }
    }
}
