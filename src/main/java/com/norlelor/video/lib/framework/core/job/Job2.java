/*
 * Generic job with an int state. execute marks the job running and calls onRun, which must end by
 * calling notifyFinished so that the handler hears of it.
 */
package com.norlelor.video.lib.framework.core.job;

/**
 * A job over a piece of data: execute runs it, and a finished job tells its handler.
 */
public abstract class Job2<T> {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    private final T mData;
    /**
     * Volatile, so a state set on the job's thread is seen by threads that read getState.
     */
    private volatile int mState = STATE_IDLE;
    private JobHandler<Job2<T>> mHandler;

    protected Job2(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public int getState() {
        return mState;
    }

    protected void setState(int state) {
        mState = state;
    }

    public void setJobHandler(JobHandler<Job2<T>> handler) {
        mHandler = handler;
    }

    public void execute(JobContext jobContext) {
        mState = STATE_RUNNING;
        onRun(jobContext);
    }

    protected abstract void onRun(JobContext jobContext);

    /** Tells the handler this job is done; a job still marked running counts as a success. */
    protected void notifyFinished(JobContext jobContext) {
        // Only a running job is promoted: RUNNING 1 becomes SUCCESS 2, while a subclass that set
        // FAILED 3 before the call keeps 3.
        if (mState == STATE_RUNNING) {
            mState = STATE_SUCCESS;
        }
        if (mHandler != null) {
            // Runs on whichever thread called notifyFinished.
            mHandler.onJobDone(this);
        }
    }
}
