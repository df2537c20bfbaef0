package com.norlelor.video.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Records which job ids have finished and which jobs wait on ids that have not. When an id
 * finishes, its waiting jobs are told, and any task they return is run. Finished ids stay recorded
 * for the life of the process.
 */
public class JobDependencyTracker {
    private static final String TAG = JobLogger.buildTag("JobRecorder");
    static volatile SparseIntArray finishedJobIds = new SparseIntArray();
    private static final SparseArray<Set<String>> jobGroups = new SparseArray<>();
    static final HashMap<Integer, LinkedList<WeakReference<AbstractJob>>> waitingJobs = new HashMap<>();

    private static final LinkedList<JobTask> pendingJobs = new LinkedList<>();
    private static ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private static ReentrantReadWriteLock.ReadLock readLock;
    private static ReentrantReadWriteLock.WriteLock writeLock;

    private static final Object lock = new Object();

    /**
     * Sorts in ascending priority, so lower-priority successors are notified first. A cleared
     * reference counts as priority 0.
     */
    private static Comparator<WeakReference<AbstractJob>> priorityComparator = new Comparator<WeakReference<AbstractJob>>() {
        @Override
        public int compare(WeakReference<AbstractJob> first, WeakReference<AbstractJob> second) {
            return getPriority(first) - getPriority(second);
        }

        private int getPriority(WeakReference<AbstractJob> jobRef) {
            if (jobRef != null) {
                AbstractJob job = jobRef.get();
                return job == null ? 0 : job.getPriority();
            }
            return 0;
        }
    };

    private static LinkedList<JobTask> runningJobs = new LinkedList<>();

    static {
        readLock = readWriteLock.readLock();
        writeLock = readWriteLock.writeLock();
    }

    /**
     * The finished-id check and the registration happen under the same read lock.
     * notifyJobFinished writes the id under the exclusive write lock. So a job either sees the id
     * already finished, or is registered before the put and is later found by notifySuccessors.
     */
    public static void waitForDependencies(@NonNull WorkJob job,
                                           Integer id) {
        boolean result;
        readLock.lock();
        try {
            JobLogger.getInstance().debug(TAG, "array:" + finishedJobIds + " jobId:" + id);
            int index = finishedJobIds.indexOfKey(id);
            JobLogger.getInstance().debug(TAG, "job execute result:" + index);
            result = index >= 0;
            if (!result) {
                // Several threads can hold the read lock at once, so the waiting map needs its own
                // monitor.
                synchronized (waitingJobs) {
                    LinkedList<WeakReference<AbstractJob>> weakReferenceList = waitingJobs.get(id);
                    if (weakReferenceList != null) {
                        weakReferenceList.add(new WeakReference<AbstractJob>(job));
                    } else {
                        weakReferenceList = new LinkedList<>();
                        weakReferenceList.add(new WeakReference<AbstractJob>(job));
                        waitingJobs.put(id, weakReferenceList);
                    }
                }
            }
        } finally {
            readLock.unlock();
        }

        // the dependency has already finished, so run the job outside the lock
        if (result) {
            // The dependency finished earlier, so no finished job is passed, only its id.
            JobTask task = job.onDependantTaskFinished(null, id);
            if (task != null) {
                JobScheduler.getInstance().execute(task);
            }
        }
    }

    /**
     * Returns false and adds nothing if an equal task is already in the running list.
     */
    public static boolean addRunningJob(JobTask task) {
        boolean successful = false;
        synchronized (lock) {
            if (runningJobs.contains(task)) {
                return  successful;
            }
            runningJobs.addLast(task);
            successful = true;
        }

        return successful;
    }

    public static void removeRunningJob(JobTask task) {
        synchronized (lock) {
            runningJobs.remove(task);
        }
    }


    /**
     * The job may be null. The stored value 1 is never read; only the key's presence marks the id
     * as finished.
     */
    public static void notifyJobFinished(@Nullable WorkJob job, int jobId) {
        if (job != null) {
            JobLogger.getInstance().debug(TAG, "job:" + job.jobParameters.getName() + " is finished");
        }
        writeLock.lock();
        try {
            finishedJobIds.put(jobId, 1);
            JobLogger.getInstance().debug(TAG, "put " + jobId + " success");
        } finally {
            writeLock.unlock();

            JobLogger.getInstance().debug(TAG, "after put array size:" + finishedJobIds.size());
        }
        // Runs after the write lock is released, so successor callbacks never hold it.
        notifySuccessors(job, jobId);
    }

    private static void notifySuccessors(@Nullable WorkJob job, int jobId) {
        LinkedList<WeakReference<AbstractJob>> readyList = new LinkedList<>();
        synchronized (waitingJobs) {
            LinkedList<WeakReference<AbstractJob>> weakReferenceList = waitingJobs.get(jobId);
            if (weakReferenceList != null) {
                if (!weakReferenceList.isEmpty()) {
                    JobLogger.getInstance().debug(TAG, weakReferenceList + " add into wait for run");
                    readyList.addAll(weakReferenceList);
                }
                // The entry is removed, so each waiter is notified at most once per id. Jobs that
                // register later see the id as finished instead.
                waitingJobs.remove(jobId);
            }
        }
        JobLogger.getInstance().debug(TAG, "wait for run:" + readyList);
        LinkedList<JobTask> tasks = null;
        if (!readyList.isEmpty()) {
            tasks = new LinkedList<>();
            if (readyList.size() > 1) {
                Collections.sort(readyList, priorityComparator);
            }
            for (WeakReference<AbstractJob> reference : readyList) {
                AbstractJob successor = reference.get();
                JobLogger.getInstance().debug(TAG, "successor:" + successor);

                if (successor != null) {
                    // notify all successors that current job has finished,
                    // so successors will check if they are ready to run.
                    JobTask task= successor.onDependantTaskFinished(job, jobId);
                    if (task != null) {
                        tasks.add(task);
                    }
                }
            }

            readyList.clear();
        }

        if (tasks != null && !tasks.isEmpty()) {
            // With a worker, successor tasks are appended to it and run on its thread after the
            // current task. Otherwise each task goes to the scheduler.
            if (job == null || job.getJobWrapper() == null) {
                for (JobTask task : tasks) {
                    JobScheduler.getInstance().execute(task);
                }
            } else {
                JobWorker wrapper = job.getJobWrapper();
                if (wrapper != null) {
                    wrapper.addTasks(tasks);
                }
            }
        }
    }

    /**
     * Only repeating tasks are reset: back to ENQUEUED with a fresh latch, and dynamic delay
     * cleared to 0.
     */
    public static void repeatJob(@NonNull JobTask task, @NonNull WorkJob job) {
        if (task.isRepeating()) {
            task.markEnqueued();
            job.setDynamicDelayTime(0);
            JobLogger.getInstance().info(TAG, "repeat job:" + job.getId());
        }
    }
}
