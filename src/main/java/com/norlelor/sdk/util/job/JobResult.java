/*
 * Each job carries a name, a data object and an optional listener; run marks it running and calls
 * onRun. Linked jobs form a tree walked depth-first on one thread: runNext calls each child's run
 * in link order, and if that child's onRun notifies at once, its own children run before the next
 * sibling starts. The cancelable is checked at run and at each notify, so a cancel stops the chain
 * wherever it has got to.
 */
package com.norlelor.sdk.util.job;

import java.util.ArrayList;
import java.util.List;

/**
 * A job that works on its data and reports to its listener once it succeeded or failed. Its state
 * is 0 before it runs, 1 while it runs, 2 after success and 3 after failure. Jobs linked to it run
 * after it, with the same cancelable: after its success, and after its failure too unless
 * setRunNextWhenFail(false). A cancelled run reports nothing and runs no linked job.
 *
 * @param <DataType> The data type the job works on
 */
public abstract class JobResult<DataType> {
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAIL = 3;

    private final String name;
    private final DataType data;
    /**
     * Kept in link order; duplicates stay, so a job linked twice runs twice.
     */
    private final List<JobResult<DataType>> nextJobs = new ArrayList<JobResult<DataType>>();
    private JobConsumer listener;
    /**
     * Volatile, so getState on another thread sees the latest value.
     */
    private volatile int state = STATE_IDLE;
    private PlayException error;
    private boolean runNextWhenFail = true;

    public JobResult(String name, DataType data) {
        this(name, data, null);
    }

    public JobResult(String name, DataType data, JobConsumer listener) {
        this.name = name;
        this.data = data;
        this.listener = listener;
    }

    /**
     * Does the job's work; it ends by calling notifyJobSuccess or notifyJobFail.
     */
    public abstract void onRun(Cancelable cancelable);

    /**
     * A cancelled run leaves the state at 0 and never calls onRun. The state is not checked, so
     * calling run again on a finished job runs onRun again.
     */
    public void run(Cancelable cancelable) {
        if (isCancelled(cancelable)) {
            return;
        }
        state = STATE_RUNNING;
        onRun(cancelable);
    }

    /**
     * A null array and null entries are skipped. runNext reads the list at notify time, so links
     * added after that are never run.
     */
    public void link(JobResult<DataType>... jobs) {
        if (jobs != null) {
            for (JobResult<DataType> job : jobs) {
                if (job != null) {
                    nextJobs.add(job);
                }
            }
        }
    }

    public void setRunNextWhenFail(boolean runNextWhenFail) {
        this.runNextWhenFail = runNextWhenFail;
    }

    /**
     * Order matters: the state is set first, then the listener is told, then linked jobs start, so
     * the listener already sees state 2 and runs before any next job.
     */
    public void notifyJobSuccess(Cancelable cancelable) {
        if (isCancelled(cancelable)) {
            return;
        }
        state = STATE_SUCCESS;
        notifyListener();
        runNext(cancelable);
    }

    public void notifyJobFail(Cancelable cancelable, PlayException error) {
        if (isCancelled(cancelable)) {
            return;
        }
        // Stored before the listener is told, so getError is already set inside accept; with
        // runNextWhenFail false the chain ends here.
        this.error = error;
        state = STATE_FAIL;
        notifyListener();
        if (runNextWhenFail) {
            runNext(cancelable);
        }
    }

    public int getState() {
        return state;
    }

    public DataType getData() {
        return data;
    }

    public PlayException getError() {
        return error;
    }

    public String getName() {
        return name;
    }

    public JobConsumer getListener() {
        return listener;
    }

    public void setListener(JobConsumer listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    private void notifyListener() {
        JobConsumer consumer = getListener();
        if (consumer != null) {
            consumer.accept(this);
        }
    }

    /**
     * Each next job gets the same cancelable, so one cancel stops the rest of the chain at its
     * next check.
     */
    private void runNext(Cancelable cancelable) {
        for (JobResult<DataType> job : nextJobs) {
            job.run(cancelable);
        }
    }

    /**
     * A null cancelable means the job can never be cancelled.
     */
    private static boolean isCancelled(Cancelable cancelable) {
        return cancelable != null && cancelable.isCancelled();
    }

    @Override
    public String toString() {
        return name + "@" + Integer.toHexString(hashCode()) + "{state=" + state + ", error=" + error + '}';
    }
}
