package com.norlelor.video.job;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes workers to one of four places: the main thread, a single ordered thread, a low-priority
 * handler thread, or the high or normal pools. Workers a pool rejects are queued and picked up
 * later by runnables on the background handler.
 */
public class JobTaskExecutor implements JobExecutor {
    private ThreadPoolExecutor normalExecutor;
    private ThreadPoolExecutor highExecutor;
    private ThreadPoolExecutor singleExecutor;
    private final Handler mainHandler;
    private int cpuCount;
    /**
     * Replaced by the normal pool's size once that pool is created.
     */
    private int maxPoolSize = 5;
    private final int maxThreads = 8;

    private PriorityJobQueue highPriorityQueue = new PriorityJobQueue();
    private PriorityJobQueue normalPriorityQueue = new PriorityJobQueue();

    private Handler backgroundHandler;
    private volatile boolean normalPending = false;
    private volatile boolean highPending = false;

    /**
     * The high runnable takes the high queue first, then the normal one. The normal runnable does
     * the reverse.
     */
    private Runnable highRunnable = new Runnable() {
        @Override
        public void run() {
            runPendingTask(10);
        }
    };

    private Runnable normalRunnable = new Runnable() {
        @Override
        public void run() {
            runPendingTask(5);
        }
    };

    private final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            postToMainThread(command);
        }
    };

    public JobTaskExecutor() {
        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread thread = new HandlerThread("JobManager-back");
        thread.start();
        backgroundHandler = new Handler(thread.getLooper());
        initExecutors();
    }

    private void initExecutors() {
        if (normalExecutor == null) {
            // Never below 1, even if the core count is reported as 0 or less.
            cpuCount = Math.max(DeviceInfo.getNumberOfCPUCores(), 1);
            normalExecutor = createNormalExecutor();
        }
    }

    private ThreadPoolExecutor createNormalExecutor() {
        // For example, 8 cores give 6 threads, while 4 cores give 2, raised to 3. The core size is
        // 0 and a SynchronousQueue is used, so nothing waits in the pool. execute throws once all
        // threads are busy, and idle threads die after 60 s.
        int coreSize = cpuCount - 2;
        coreSize = coreSize < 3 ? 3 : coreSize;
        maxPoolSize = coreSize;

        return new ThreadPoolExecutor(0, coreSize, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new NamedThreadFactory(5));
    }

    @Override
    public void postToMainThread(Runnable command) {
        mainHandler.post(command);
    }

    @Override
    public void executeOnBackground(@NonNull JobWorker command) {
        command.markStarted();
        JobLogger.getInstance().debug("JobTaskExecutor", "executeOnBackgroundThread:" + command.getTask().getTag());
        final JobTask task = command.getTask();
        if (task.getRunningThread() == RunningThread.SINGLE_BACKGROUND_THREAD) {
            executeSingle(command);
        } else {
            int priority = task.getPriority();
            // Priority 0 is handled as NORMAL.
            if (priority == JobPriority.NORMAL || priority == 0) {
                JobLogger.getInstance().debug("JobTaskExecutor", "normal:" + command.getTask().getTag());
                executeOnNormalPool(command, priority, true);
            } else if (priority == JobPriority.HIGH) {
                JobLogger.getInstance().debug("JobTaskExecutor", "high:" + command.getTask().getTag());
                executeOnHighPool(command, priority, true);
            } else if (priority == JobPriority.LOW) {
                JobLogger.getInstance().debug("JobTaskExecutor", "low:" + command.getTask().getTag());
                executeOnLowThread(command);
            } else {
                if (highExecutor != null && highExecutor.getPoolSize() > 0 && highPriorityQueue.isEmpty()) {
                    executeOnHighPool(command, priority, true);
                } else if (normalPriorityQueue.isEmpty() && isPoolAvailable(normalExecutor)) {
                    executeOnNormalPool(command, priority, true);
                } else if (highExecutor == null) {
                    executeOnHighPool(command, priority, true);
                } else {
                    executeOnNormalPool(command, priority, true);
                }
            }
        }
    }

    private void executeOnLowThread(JobWorker task) {
        if (backgroundHandler == null) {
            synchronized (this) {
                if (backgroundHandler == null) {
                    HandlerThread thread = new HandlerThread("JobManager-back-low");
                    thread.start();
                    backgroundHandler = new Handler(thread.getLooper());
                }
            }
        }

        backgroundHandler.post(task);
    }

    /**
     * isRetry is false when called from the normal-pool fallback, so a rejected worker does not
     * bounce back again.
     */
    private void executeOnHighPool(JobWorker task, int priority, boolean isRetry) {
        if (highExecutor == null) {
            synchronized (this) {
                createHighPool();
            }
        }

        try {
            highExecutor.execute(task);
            highPending = false;
        } catch (Exception e) {
            int size = highPriorityQueue.size();
            if (isRetry) {
                // Example: more than 8 high workers queued, and a 3-thread normal pool with fewer
                // than 3/2 = 1 queued, that is, an empty normal queue.
                if (size > maxThreads && normalPriorityQueue.size() < maxPoolSize / 2) {
                    executeOnNormalPool(task, priority, false);
                    return;
                }
            }
            highPriorityQueue.enqueue(task, priority);
            // The retry runnable is chosen by the worker's priority, not by the pool that rejected
            // it.
            postRetry(highPending, priority);
        }
    }

    /**
     * Posts only when the given flag is set, which runPendingTask does after finding both queues
     * empty. removeCallbacks keeps at most one copy of the runnable pending.
     */
    private void postRetry(boolean highPending, int priority) {
        if (highPending) {
            Runnable rejectedRunnable;
            if (priority == 10) {
                rejectedRunnable = highRunnable;
                this.highPending = false;
            } else {
                rejectedRunnable = normalRunnable;
                this.normalPending = false;
            }
            backgroundHandler.removeCallbacks(rejectedRunnable);
            backgroundHandler.post(rejectedRunnable);
        }
    }

    private void createHighPool() {
        if (highExecutor == null) {
            // At most 8 threads with no queue, so rejection follows the same rules as the normal
            // pool.
            highExecutor = new ThreadPoolExecutor(0, maxThreads, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new NamedThreadFactory(10));
        }
    }

    private void executeSingle(@Nullable JobWorker task) {
        if (singleExecutor == null) {
            synchronized (this) {
                createSingleExecutor();
            }
        }
        singleExecutor.execute(task);
    }

    private void createSingleExecutor() {
        if (singleExecutor == null) {
            // One thread with an unbounded queue, so workers run one at a time in submission
            // order.
            singleExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(10));
        }
    }

    private void executeOnNormalPool(@NonNull JobWorker task, int priority, boolean needRetry) {
        try {
            normalExecutor.execute(task);
            normalPending = false;
        } catch (Exception e) {
            JobLogger.getInstance().error("JobTaskExecutor", "normalPriority execute reject");
            // Falls back only if the high pool already exists and has room.
            if (needRetry && highExecutor != null && isPoolAvailable(highExecutor)) {
                executeOnHighPool(task, priority, false);
                return;
            }
            JobLogger.getInstance().error("JobTaskExecutor", "put in rejectedQueue");
            normalPriorityQueue.enqueue(task, priority);
            postRetry(normalPending, priority);
        }
    }

    /**
     * A missing pool counts as available. A pool is full only at maximum size with every thread
     * active.
     */
    private boolean isPoolAvailable(ThreadPoolExecutor executor) {
        if (executor == null) {
            return true;
        }
        int size = executor.getPoolSize();
        int max = executor.getMaximumPoolSize();
        if (size >= max && executor.getActiveCount() >= size) {
            return false;
        }
        return true;
    }

    @Override
    public void scheduleRetry(JobTask task) {
        if (task.getUrgency() == 10) {
            backgroundHandler.post(highRunnable);
        } else {
            backgroundHandler.post(normalRunnable);
        }
    }

    private void runPendingTask(int priority) {
        JobWorker worker;
        if (priority == 10) {
            if ((worker = highPriorityQueue.dequeue()) == null) {
                worker = normalPriorityQueue.dequeue();
            }
        } else {
            worker = normalPriorityQueue.dequeue();
            if (worker == null) {
                worker = highPriorityQueue.dequeue();
            }
        }
        if (worker != null) {
            JobLogger.getInstance().debug("JobTaskExecutor", "run reject");
            // Routed again from the start. markStarted resets startTime, so the queue wait is lost
            // for ageing.
            executeOnBackground(worker);
        } else {
            // Nothing was queued. The flag lets the next rejection post a fresh retry.
            if (priority == 10) {
                highPending = true;
            } else {
                normalPending = true;
            }
        }
    }

    @Override
    public void postDelayed(@NonNull Runnable runnable, long delayInMillis) {
        backgroundHandler.postDelayed(runnable, delayInMillis);
    }

    /**
     * Names threads as JobManager-<priority>-<pool number><thread number>, e.g. JobManager-5-11.
     * Threads are non-daemon, and their priority is 5 or 10, where 10 is Thread.MAX_PRIORITY.
     */
    private static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private int priority;

        public NamedThreadFactory(int priority) {
            SecurityManager securityManager = System.getSecurityManager();
            group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "JobManager-" + priority + "-" + POOL_NUMBER.getAndIncrement();
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            String name = namePrefix + threadNumber.getAndIncrement();

            Thread thread = new Thread(this.group, r, name, 0);
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            thread.setPriority(this.priority);

            return thread;
        }
    }
}
