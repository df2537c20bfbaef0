/*
 * Adapts the framework's WorkJob so subclasses implement execute, which doWork calls with no other
 * step.
 */
package com.norlelor.video.app.epg.home.data.hdata;

/**
 * A job of this package written as execute(); it runs through the job framework's doWork.
 */
public abstract class WorkJob extends com.norlelor.video.job.WorkJob {
    protected abstract void execute();

    @Override
    public void doWork() {
        execute();
    }
}
