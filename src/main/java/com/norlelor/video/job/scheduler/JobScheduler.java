package com.norlelor.video.job.scheduler;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.norlelor.video.job.JobDependencyTracker;
import com.norlelor.video.job.JobExecutor;
import com.norlelor.video.job.JobLogger;
import com.norlelor.video.job.JobManager;
import com.norlelor.video.job.JobTask;
import com.norlelor.video.job.JobWorker;
import com.norlelor.video.job.RunningThread;
import com.norlelor.video.job.State;
import com.norlelor.video.job.WorkJob;
import com.norlelor.video.job.model.JobContainer;

import java.util.List;

/**
 * Delayed, dependency-blocked and enqueue-first tasks wait in the shared JobContainer. All other
 * tasks go straight to the executor.
 */
public class JobScheduler implements JobDispatcher {

    private static final String TAG = JobLogger.buildTag("JobScheduler");
    private final JobExecutor executor;
    private final JobManager jobManager;
    private final JobContainer jobContainer;

    public JobScheduler(JobExecutor executor, JobManager jobManage) {
        this.executor = executor;
        this.jobManager = jobManage;
        this.jobContainer = JobContainer.getInstance();
    }

    /**
     * A null or empty list does nothing.
     */
    @Override
    public void scheduleAll(List<? extends JobTask> tasks) {
        if (tasks != null
                && tasks.size() != 0) {
            for (JobTask task : tasks) {
                scheduleWithDelay(task);
            }
        }
    }

    /**
     * Runs the task right away, bypassing the container and dependency tracking. Only UI tasks
     * called off the main thread are posted; every other case (a task with no thread too) runs on
     * the caller.
     */
    @Override
    public void schedule(JobTask task) {
        JobWorker worker = new JobWorker(task);
        RunningThread runningThread = task.getRunningThread();
        if (runningThread == RunningThread.BACKGROUND_THREAD) {
            worker.run();
        } else if (Looper.myLooper() != Looper.getMainLooper() && runningThread != null && runningThread.isRunningInUIThread()) {
            executor.postToMainThread(worker);
        } else {
            worker.run();
        }
    }

    /**
     * Only ENQUEUED jobs are scheduled, and anything else is ignored. A delay of 0 schedules now.
     * Integer.MAX_VALUE marks enqueue-first. Any other value schedules after that many
     * milliseconds.
     */
    private void scheduleWithDelay(JobTask task) {
        boolean isEnqueueFirst = false;
        WorkJob workJob = task.getJob();
        if (workJob.getState() == State.ENQUEUED) {
            long dynamicDelayTime = workJob.getDynamicDelayTime();
            JobLogger.getInstance().info(TAG, "dynamicDelayTime:" + dynamicDelayTime);
            if (dynamicDelayTime == 0L
                    || dynamicDelayTime == Integer.MAX_VALUE) {
                isEnqueueFirst = (dynamicDelayTime == Integer.MAX_VALUE);
                // Reset so a later pass over the same job is not delayed again.
                workJob.setDynamicDelayTime(0);
                scheduleInternal(task, isEnqueueFirst);
            } else {
                workJob.setDynamicDelayTime(0);
                // Held in the container during the delay. If something takes it out first, remove
                // below returns false and the delayed run is skipped.
                jobContainer.add(task);
                // Tasks flagged with a negative delay register their dependency waits now, not
                // when the delay ends.
                if (task.hasNegativeDelay() && task.hasDependencies()) {
                    List<Integer> dependantId = task.getDependencyIds();
                    JobLogger.getInstance().debug(TAG, "dependantId:" + dependantId);
                    if (dependantId != null) {
                        for (Integer id : dependantId) {
                            JobDependencyTracker.waitForDependencies(workJob, id);
                        }
                    }
                }
                executor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //任务可能已经在线程池中执行了
                        if (jobContainer.remove(task)) {
                            task.resetDependencies();
                            JobLogger.getInstance().info(TAG, "remove success");
                            scheduleInternal(task, false);
                        }
                    }
                }, dynamicDelayTime);
            }
        }
    }

    /**
     * Tasks with dependencies enter the container and wait on each id, but a null id list
     * dispatches at once. Enqueue-first tasks only enter the container. Everything else is marked
     * running, then dispatched.
     */
    private void scheduleInternal(JobTask task, boolean isEnqueueFirst) {
        if (task.hasDependencies()) {
            jobContainer.add(task);
            WorkJob workJob = task.getJob();
            List<Integer> dependantId = task.getDependencyIds();
            JobLogger.getInstance().debug(TAG, "dependantId:" + dependantId);
            if (dependantId != null) {
                for (Integer id : dependantId) {
                    JobDependencyTracker.waitForDependencies(workJob, id);
                }
            } else {
                dispatch(task);
            }
        } else {
            if (isEnqueueFirst) {
                jobContainer.add(task);
            } else {
                JobDependencyTracker.addRunningJob(task);
                dispatch(task);
            }
        }
    }


    /**
     * The worker is stored on the job before dispatch. Sync UI tasks already on the main thread
     * run inline, other UI tasks are posted, and the rest go to the background executor.
     */
    private void dispatch(@NonNull JobTask task) {
        task.setExecutor(executor);
        JobWorker worker = new JobWorker(task);
        WorkJob workJob = task.getJob();
        workJob.setWrapper(worker);
        if (task.isUiThread()) {
            if (Looper.getMainLooper() == Looper.myLooper()
                    && task.getRunningThread() == RunningThread.UI_THREAD_SYNC) {
                worker.run();
            } else {
                executor.postToMainThread(worker);
            }
        } else {
            executor.executeOnBackground(worker);
        }
    }
}
