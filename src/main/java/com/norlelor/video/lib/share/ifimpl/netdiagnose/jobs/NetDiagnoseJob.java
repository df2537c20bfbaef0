/*
 * Base of the diagnosis checks. execute runs onRun unless the check is disabled. finish records
 * the state, sets finished and calls notifyFinished, which tells the listener and then runs each
 * next check in order on the same thread. Because each next check's own finish runs its own chain,
 * the whole graph unfolds depth first inside the first execute.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs;

import com.norlelor.video.lib.framework.core.job.Job2;
import com.norlelor.video.lib.framework.core.job.JobContext;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One check of a network diagnosis. Checks are chained (addNextJobs): when one finishes, its
 * listener is told and the next ones run on the same thread, unless the run was stopped (the
 * job context marked done). After a failed check, only next checks set to run after failure (they don't
 * depend on the earlier ones) run. A disabled check finishes at once without running.
 * <p>
 * A check skipped that way counts as failed (its listener is told so).
 * </p>
 * <p>
 * A subclass does its work in onRun (calling super.onRun first), stores its result in the info,
 * and ends with {@link #finish(JobContext, boolean)} (or sets finished and calls
 * notifyFinished).
 * </p>
 */
public abstract class NetDiagnoseJob extends Job2<NetDiagnoseInfo> {
    /**
     * The hash code is included so that two checks of the same class log apart.
     */
    protected final String tag = "NetDiagnoseJob/" + getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
    /**
     * Set by finish, or by a subclass, before notifyFinished; FileTypeCheck reads it to ignore a
     * second outcome.
     */
    protected volatile boolean finished = false;

    private final List<NetDiagnoseJob> nextJobs = new ArrayList<>();
    private boolean runAfterFailure = false;
    private boolean enabled = true;

    protected NetDiagnoseJob(NetDiagnoseInfo info) {
        super(info);
    }

    /** Whether this check runs even when an earlier check of the chain failed. */
    public void setRunAfterFailure(boolean runAfterFailure) {
        this.runAfterFailure = runAfterFailure;
    }

    public boolean isRunAfterFailure() {
        return runAfterFailure;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setJobListener(JobDoneListener listener) {
        setJobHandler(listener);
    }

    /** Checks to run after this one (in order). */
    public void addNextJobs(NetDiagnoseJob... jobs) {
        if (jobs != null) {
            for (NetDiagnoseJob job : jobs) {
                if (job != null) {
                    nextJobs.add(job);
                }
            }
        }
    }

    public List<NetDiagnoseJob> getNextJobs() {
        // Returns a copy, so callers can't change the chain through it.
        return new ArrayList<>(nextJobs);
    }

    @Override
    public void execute(JobContext jobContext) {
        if (!enabled) {
            LogUtils.d(tag, "disabled, skipped");
            // A disabled check counts as succeeded, so its next checks run even when they are not
            // set to run after failure.
            setState(STATE_SUCCESS);
            finished = true;
            notifyFinished(jobContext);
            return;
        }
        try {
            super.execute(jobContext);
        } catch (RuntimeException e) {
            LogUtils.e(tag, "check failed: ", e);
            // Only an exception thrown before the check finished turns into a failure; one thrown
            // after finish is only logged.
            if (!finished) {
                finish(jobContext, false);
            }
        }
    }

    @Override
    protected void onRun(JobContext jobContext) {
        LogUtils.d(tag, ">> onRun, data=", Arrays.asList(getData()));
    }

    /** Whether the run was stopped (its job context marked done). */
    protected static boolean isStopped(JobContext jobContext) {
        return jobContext != null && jobContext.isDone();
    }

    /** Ends the check as succeeded or failed, telling the listener and running the next checks. */
    protected void finish(JobContext jobContext, boolean success) {
        setState(success ? STATE_SUCCESS : STATE_FAILED);
        finished = true;
        notifyFinished(jobContext);
    }

    @Override
    protected void notifyFinished(JobContext jobContext) {
        super.notifyFinished(jobContext);
        // The state is read after the listener was told, and the skip decision depends on it.
        boolean failed = getState() == STATE_FAILED;
        for (NetDiagnoseJob next : nextJobs) {
            // Checked before each next check, so a stop that happens while one next check runs
            // drops the rest.
            if (jobContext != null && jobContext.isDone()) {
                LogUtils.d(tag, "run stopped, next checks dropped");
                return;
            }
            if (failed && !next.isRunAfterFailure()) {
                // Not run: it counts as failed, and the chain goes on after it.
                LogUtils.d(tag, "failed, skipping ", next.tag);
                // The skipped check's own finish runs its chain as failed, so its followers are
                // skipped too unless they are set to run after failure.
                next.finish(jobContext, false);
                continue;
            }
            next.execute(jobContext);
        }
    }
}
