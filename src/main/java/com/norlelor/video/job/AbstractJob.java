/*
 * Base for jobs that wait on other jobs. A job's parameters carry its id, its urgency and a record
 * whose listeners hold the id groups it waits for. onDependantTaskFinished checks those groups
 * against JobDependencyTracker.finishedJobIds and only then takes the task out of JobContainer.
 */
package com.norlelor.video.job;

import com.norlelor.video.job.model.JobContainer;

/**
 * A job as the dependency tracker sees it: told when a job it waits for finishes, it hands back
 * its task once every id it waits for has finished.
 */
public abstract class AbstractJob {
    public JobParameters jobParameters;

    /**
     * Without parameters the id is -1 and the priority is 0.
     */
    public int getId() {
        return jobParameters == null ? -1 : jobParameters.getId();
    }

    public int getPriority() {
        return jobParameters == null ? 0 : jobParameters.getUrgency();
    }

    /**
     * @param job the job that finished, or null when it had finished before this one waited
     * @return this job's waiting task, taken out of the container, when nothing is left to wait
     * for; null otherwise or when it was taken already
     */
    public JobTask onDependantTaskFinished(WorkJob job, int finishedId) {
        if (jobParameters == null) {
            return null;
        }
        // Every id of every group must have finished. The first id that finishedJobIds lacks
        // (indexOfKey below zero) ends the check with null, so the task stays in the container
        // until a later finish calls this again.
        for (DependentState dependentState : jobParameters.getRecord().listeners) {
            if (dependentState != null && dependentState.dependantIds != null) {
                for (Integer id : dependentState.dependantIds) {
                    if (JobDependencyTracker.finishedJobIds.indexOfKey(id) < 0) {
                        return null;
                    }
                }
            }
        }
        return JobContainer.getInstance().remove(getId());
    }
}
