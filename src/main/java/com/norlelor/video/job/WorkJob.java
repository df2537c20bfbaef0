/*
 * Base work job whose state lives in its own field until parameters arrive, and in the shared
 * record afterwards. doAfterJob reports the finish to JobDependencyTracker under the job's id.
 */
package com.norlelor.video.job;

/**
 * A unit of work run by the job scheduler: doBeforeJob, doWork, then doAfterJob, which marks the
 * job finished so the tasks waiting for its id can run.
 */
public abstract class WorkJob extends AbstractJob {
    private long dynamicDelayTime;
    private JobWorker jobWrapper;
    private State state = State.ENQUEUED;

    public abstract void doWork();

    public void doBeforeJob() {
    }

    /**
     * A subclass that overrides this without calling super never reports its finish, so the jobs
     * waiting for its id stay held.
     */
    public void doAfterJob() {
        JobDependencyTracker.notifyJobFinished(this, getId());
    }

    public void setJobParameters(JobParameters jobParameters) {
        this.jobParameters = jobParameters;
    }

    /**
     * The state is kept in the task's record once the job belongs to a task.
     */
    public State getState() {
        // A state set before setJobParameters stays in the field and is not copied to the record,
        // so from then on the record's own state is read.
        return jobParameters != null ? jobParameters.getRecord().state : state;
    }

    public void setState(State state) {
        if (jobParameters != null) {
            jobParameters.getRecord().state = state;
        } else {
            this.state = state;
        }
    }

    public long getDynamicDelayTime() {
        return dynamicDelayTime;
    }

    public void setDynamicDelayTime(long dynamicDelayTime) {
        this.dynamicDelayTime = dynamicDelayTime;
    }

    public JobWorker getJobWrapper() {
        return jobWrapper;
    }

    public void setWrapper(JobWorker jobWrapper) {
        this.jobWrapper = jobWrapper;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + jobParameters + "}";
    }
}
