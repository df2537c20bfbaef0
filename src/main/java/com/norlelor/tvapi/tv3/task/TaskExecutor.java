/*
 * A ThreadPoolExecutor pinned to a single worker thread with an unbounded FIFO queue, so tasks run
 * strictly in the order they were submitted.
 */
package com.norlelor.tvapi.tv3.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs ApiTasks one at a time, so queued tasks stay in the queue where callers can cancel them.
 */
public final class TaskExecutor extends ThreadPoolExecutor {
    public TaskExecutor() {
        // Core and max are both 1, so the keep-alive of 0 never applies. The unbounded
        // LinkedBlockingQueue means submit never rejects while the executor is running.
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
