package com.norlelor.video.player.feature.interact.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks one after another on the calling thread, skipping null entries, then calls the
 * callback once. If a task throws, the remaining tasks and the callback do not run.
 */
public class TaskChain implements Runnable {

    public interface TaskChainCallback {
        void onFinish();
    }

    private List<Runnable> tasks = null;
    private TaskChainCallback callback;

    /**
     * 构建 chain
     *
     * @param tasks    tasks
     * @param callback callback
     */
    public TaskChain(List<Runnable> tasks, TaskChainCallback callback) {
        if (null != tasks) {
            // The list is copied, so later changes to the caller's list do not affect the chain. A
            // null list counts as empty.
            this.tasks = new ArrayList<>(tasks);
        } else {
            this.tasks = new ArrayList<>();
        }
        this.callback = callback;
    }

    @Override
    public void run() {
        for (Runnable task : tasks) {
            if (task != null) {
                task.run();
            }
        }
        if (null != callback) {
            callback.onFinish();
        }
    }
}
