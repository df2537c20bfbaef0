package com.norlelor.video.lib.share.priorpop;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Runs node runners on the main thread and reacts to status changes. While disabled it ignores
 * everything.
 */
final class Dispatcher {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final PriorityPopsQueue queue;
    private boolean enabled = false;

    Dispatcher(PriorityPopsQueue queue) {
        this.queue = queue;
    }

    void disable() {
        enabled = false;
    }

    void enable() {
        enabled = true;
    }

    /**
     * Called from caller threads and from the timer thread. Statuses other than 1, 3 and 4 are
     * ignored.
     */
    void dispatch(PriorityPopNode node, int status) {
        if (!enabled) {
            return;
        }

        switch (status) {
            // ready: run it if nothing of its priority is showing
            case 1:
                if (queue.canExecute(node.priority)) {
                    executeNode(node);
                }
                break;
            // finished: drop it and run the next ready node
            case 3:
            case 4:
                queue.remove(node);
                dispatchNext();
                break;
        }
    }

    private void dispatchNext() {
        PriorityPopNode node = queue.nextReadyNode();
        executeNode(node);
    }

    /**
     * Status 2 is set before posting, so canExecute sees the node as showing and blocks others of
     * its priority. A node without a runner is skipped and stays ready.
     */
    private void executeNode(PriorityPopNode node) {
        if (node != null && node.runner != null) {
            node.setNodeStatus(2);
            LogUtils.i("PriorityPopManager/Dispatcher ", node);
            mainHandler.post(node.runner);
        }
    }

    /**
     * Cancels runners that were posted but have not yet run.
     */
    void release() {
        mainHandler.removeCallbacksAndMessages(null);
        enabled = false;
    }
}
