package com.norlelor.task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs tasks one at a time in submission order on the wrapped executor. Each finished task starts
 * the next one.
 */
public class SerialExecutor implements Executor {

    private final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
    private Runnable mActive;
    private Executor executor;
    private volatile boolean isRunning = true;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(final Runnable r) {
        if (r instanceof GalaRunnable) {
            GalaRunnable runnable = (GalaRunnable) r;
            // The wrapper keeps the caller's priority. scheduleNext is called in finally, so the
            // chain moves on even when the task throws.
            mTasks.offer(new GalaRunnable(r, runnable.getPriority()) {
                @Override
                public void run() {
                    try {
                        super.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
        } else {
            mTasks.offer(new GalaRunnable(r) {
                public void run() {
                    try {
                        super.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
        }
        // The chain is started only when idle. Otherwise the running task's finally picks this
        // task up.
        if (mActive == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        // After shutdown no further task starts. A task already running still finishes.
        if (!isRunning) {
            return;
        }
        // mActive becomes null once the queue is empty, so the next execute restarts the chain.
        if ((mActive = mTasks.poll()) != null) {
            executor.execute(mActive);
        }
    }

    public synchronized void shutdown() {
        isRunning = false;
        // Queued tasks are dropped. Later execute calls still queue tasks, but they never run.
        mTasks.clear();

    }
}
