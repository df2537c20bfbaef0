package com.norlelor.video.job;

import android.support.annotation.NonNull;

import com.norlelor.video.job.scheduler.JobDispatcher;

import java.util.Collections;
import java.util.List;

/**
 * Process-wide job entry point. The static instances are guarded by LOCK, and enqueue and execute
 * hand work to the dispatcher built in the constructor.
 */
public class JobManager extends JobScheduler {
    private static final Object LOCK = new Object();
    private static JobManager instance = null;

    private static JobManager defaultInstance = null;

    private JobExecutor executor;

    private JobDispatcher scheduler;

    private JobPlaceholder config;


    /**
     * Returns the initialized instance, falling back to defaultInstance. Returns null until init
     * has run.
     */
    public static JobManager getCurrent() {
        synchronized (LOCK) {
            return instance != null ? instance : defaultInstance;
        }
    }


    /**
     * Runs init(null) when nothing exists yet, then reads the result again. LOCK is reentrant, so
     * the nested calls do not block.
     */
    public static JobManager getOrCreate() {
        synchronized (LOCK) {
            JobManager current = getCurrent();
            if (current == null) {
                init(null);
                current = getOrCreate();
            }
            return current;
        }
    }

    @Override
    public void enqueue(@NonNull JobTask task) {
        enqueueAll(Collections.singletonList(task));
    }

    public JobManager(JobPlaceholder config, JobExecutor executor) {
        initialize(config, executor, new com.norlelor.video.job.scheduler.JobScheduler(executor, this));
    }


    public static void init(JobPlaceholder config) {
        synchronized (LOCK) {
            // The first call sets both fields, so any second call throws here.
            if (instance != null && defaultInstance != null) {
                throw new IllegalStateException("already initialized");
            }
            if (instance == null) {
                if (defaultInstance == null) {
                    defaultInstance = new JobManager(config, new JobTaskExecutor());
                }
                instance = defaultInstance;
            }
        }
    }

    private void initialize(JobPlaceholder config, JobExecutor executor, JobDispatcher jobDispatcher) {
        this.config = config;
        this.executor = executor;
        this.scheduler = jobDispatcher;
    }

    @Override
    public void execute(@NonNull JobTask task) {
        scheduler.schedule(task);
    }

    @Override
    public void enqueueAll(@NonNull List<? extends JobTask> tasks) {
        scheduler.scheduleAll(tasks);
    }

}
