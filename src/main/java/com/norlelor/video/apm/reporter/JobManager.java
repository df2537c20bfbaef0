package com.norlelor.video.apm.reporter;

import com.norlelor.video.apm.util.Logger2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide single-threaded executor for reporting jobs.
 */
public class JobManager {
    private static final String TAG = "Apm/JobManager";
    private ThreadFactory threadFactory;
    private static final JobManager instance = new JobManager();
    private ThreadPoolExecutor.DiscardOldestPolicy rejectPolicy;
    private ThreadPoolExecutor executor;

    private JobManager() {
        threadFactory = new NamedThreadFactory(TAG);
        // The override only logs: the new job is dropped, no queued job is evicted, and submit
        // still returns true.
        rejectPolicy = new ThreadPoolExecutor.DiscardOldestPolicy() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                Logger2.error(TAG, "rejectedExecution: r=" + r);
            }
        };
        //单线程处理任务
        executor = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new ArrayBlockingQueue(200), this.threadFactory, this.rejectPolicy);
    }

    public static JobManager getInstance() {
        return instance;
    }

    public final synchronized boolean submit(Runnable r) {
        boolean ret = true;
        try {
            this.executor.execute(r);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber;
        private final String namePrefix;

        NamedThreadFactory(String prefix) {
            this.threadNumber = new AtomicInteger(1);
            this.namePrefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named "Apm/JobManager1", "Apm/JobManager2", and so on.
            Thread t = new Thread(r, this.namePrefix + this.threadNumber.getAndIncrement());
            // Forces every worker to non-daemon with normal priority 5, whatever the creating
            // thread uses.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != 5) {
                t.setPriority(5);
            }

            return t;
        }
    }
}
