package com.norlelor.video.job;

import android.support.annotation.NonNull;

import com.norlelor.video.job.model.JobContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One schedulable run of a WorkJob. All settings live in the builder and are read through it, so
 * later builder changes show through.
 */
public class JobTask {
    private static AtomicInteger idGenerator = new AtomicInteger();
    private final JobRecord state;
    private StepLatch runState;
    private JobExecutor executor;
    private JobTaskBuilder builder;

    public JobTask(JobTaskBuilder builder) {
        this.builder = builder;
        state = builder.state;
        runState = new StepLatch();
    }

    public long getDelayTime() {
        return builder.extraDelay;
    }

    @NonNull
    public WorkJob getJob() {
        return builder.job;
    }

    public String getTag() {
        return builder.tag;
    }

    public void setExecutor(JobExecutor executor) {
        this.executor = executor;
    }

    public int getId() {
        return builder.id;
    }

    public int getUrgency() {
        return builder.urgency;
    }

    public int getPriority() {
        return builder.priority;
    }

    public boolean hasDependencies() {
        return !state.listeners.isEmpty();
    }

    public RunningThread getRunningThread() {
        return builder.thread;
    }

    /**
     * Returns null when there are no dependency groups. Otherwise it returns the ids of all groups
     * merged in order, with duplicates kept.
     */
    public List<Integer> getDependencyIds() {
        List<DependentState> dependentStates = state.listeners;
        List<Integer> idList = (dependentStates.isEmpty() ? null : new ArrayList<Integer>());
        for (DependentState dependentState : dependentStates) {
            if (dependentState != null && dependentState.dependantIds != null) {
                idList.addAll(dependentState.dependantIds);
            }
        }
        return idList;
    }

    public boolean isUiThread() {
        return getRunningThread() == RunningThread.UI_THREAD || getRunningThread() == RunningThread.UI_THREAD_SYNC;
    }

    public boolean isRepeating() {
        return builder.repeat;
    }

    /**
     * True only when setDelay was called with setOrClear set to true.
     */
    public boolean hasNegativeDelay() {
        return builder.delay < 0;
    }

    public long getRepeatInterval() {
        return builder.repeatInterval;
    }

    /**
     * Marks the job RUNNING first. A non-negative latch result is returned as is, and JobWorker
     * then skips the work. Step 3 removes the task from the container and the running list, then
     * asks the executor to run a queued rejected worker. This is skipped, returning -1, when the
     * job has no worker. Exceptions are logged and swallowed, and the result is -1.
     */
    public int process(final int step) {
        int result = -1;
        try {
            this.getJob().setState(State.RUNNING);
            if ((result = runState.reportStep(step)) >= 0) {
                return result;
            } else if (step == 3){
                if (getJob().getJobWrapper() == null) {
                    JobLogger.getInstance().info("TaskManager", "JobWrapper of this task is null : " + getTag());
                    return -1;
                }
                JobContainer.getInstance().remove(this);
                JobDependencyTracker.removeRunningJob(this);
                if (executor != null) {
                    executor.scheduleRetry(this);
                }
                return -1;
            }
        } catch (Exception e) {
            StackTraceElement[] stacks = e.getStackTrace();
            if (stacks != null && stacks.length > 0) {
                JobLogger.getInstance().info("TaskManager", "crash stack[0] " + stacks[0].toString());
            }
            WorkJob job = getJob();
            if (job != null) {
                JobLogger.getInstance().info("TaskManager", "crashed " + job.jobParameters.getName() + e.toString());
            } else {
                JobLogger.getInstance().info("TaskManager", "crashed" + e.toString());
            }
        }
        return -1;
    }

    @NonNull
    public static JobTask create(WorkJob job) {
       return new JobTaskBuilder().setJob(job).build();
    }

    @NonNull
    public static JobTask createWithDependency(int id, WorkJob job, int dependencyId) {
        return new JobTaskBuilder()
                .setId(id)
                .setJob(job)
                .addDependencies(Arrays.asList(dependencyId))
                .build();
    }

    /**
     * A fresh latch lets the same task pass through process again.
     */
    public void markEnqueued() {
        builder.setState2(State.ENQUEUED);
        runState = new StepLatch();
    }

    public void resetDependencies() {
        clearDependencies();
    }

    void clearDependencies() {
        state.listeners.clear();
    }

    public static class JobTaskBuilder {
        private int id = -1;
        private String tag = "";
        private WorkJob job;
        private long delay;
        Set<String> tags = new HashSet<>();
        private int urgency;
        private JobRecord state;
        private int priority;
        private RunningThread thread;
        private boolean repeat;
        private long repeatInterval;
        private long extraDelay = 0;

        public JobTaskBuilder() {
            this.state = new JobRecord();
        }

        public JobTaskBuilder setId(int id) {
            this.id = id;
            return this;
        }

        public JobTaskBuilder setJob(@NonNull WorkJob job) {
            this.job = job;
            return this;
        }

        /**
         * Only the sign differs: setDelay(true, 200) stores -200. build still sets a dynamic delay
         * of 200 in both cases.
         */
        public JobTaskBuilder setDelay(boolean setOrClear, long delay) {
            if (setOrClear) {
                this.delay = -delay;
            } else {
                this.delay = delay;
            }

            return this;
        }

        public JobTaskBuilder setState2(State value) {
            state.state = value;
            return this;
        }

        public JobTaskBuilder addDependencies(List<Integer> list) {
            state.listeners.add(new DependentState(list));
            return this;
        }

        public JobTaskBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public JobTaskBuilder setThread(RunningThread threadType) {
            this.thread = threadType;
            return this;
        }

        /**
         * The repeat interval is kept apart from the start delay.
         */
        public JobTaskBuilder setRepeat(boolean repeat, long delay) {
            this.repeat = repeat;
            this.repeatInterval = delay;
            return this;
        }

        public JobTaskBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The task reads its id through the builder, so it sees an id generated after
         * construction. With no job, this throws IllegalArgumentException.
         */
        public JobTask build() {
            JobTask task = new JobTask(this);
            // -1 means unset; generated ids start at 1.
            if (id == -1) {
                id = idGenerator.incrementAndGet();
            }
            JobParameters jobParams = new JobParameters(id, tags, tag, urgency, repeat, delay, extraDelay, state);
            if (job != null) {
                job.setJobParameters(jobParams);
                long absDelay = (delay > 0 ? delay : -delay);
                if (absDelay > 0) {
                    job.setDynamicDelayTime(absDelay);
                }
                return task;
            }
            throw new IllegalArgumentException("job cant be null");
        }
    }
}
