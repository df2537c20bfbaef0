package com.norlelor.video.lib.framework.core.job;

import android.content.Context;

import java.lang.ref.WeakReference;

public class DefaultJobContext implements JobContext {
    /**
     * Held weakly so the job does not keep the context alive; getContext may return null once it
     * is collected.
     */
    private WeakReference<Context> contextRef;
    private boolean done;

    public DefaultJobContext(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public Context getContext() {
        return this.contextRef.get();
    }

    @Override
    public boolean isDone() {
        return this.done;
    }

    @Override
    public void markDone() {
        this.done = true;
    }
}
