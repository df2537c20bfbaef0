/*
 * The switcher is built with the job whose outcome it inspects, and routes are then added in
 * order. When run, it checks each matcher against the shared data and that source job, then runs
 * only the first accepted route's job, passing along its own cancelable.
 */
package com.norlelor.video.app.player.data.job2;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Linked after a job, it runs the job of the first route whose matcher accepts that job's outcome
 * (its state); with no matching route the chain ends there.
 */
public class VideoJobSwitcher extends BaseVideoJob {
    private final BaseVideoJob sourceJob;
    /**
     * Matchers and jobs are parallel lists: index i of one belongs to index i of the other.
     * addRoute keeps this by always adding to both together.
     */
    private final List<Matcher2> matchers = new ArrayList<Matcher2>();
    private final List<BaseVideoJob> jobs = new ArrayList<BaseVideoJob>();

    /** Decides whether a route is taken, from the finished job. */
    public interface Matcher2 {
        boolean matches(IVideo video, BaseVideoJob job);
    }

    public VideoJobSwitcher(IVideo data, BaseVideoJobListener listener, BaseVideoJob sourceJob) {
        super("Player/data/VideoJobSwitcher", data, listener);
        this.sourceJob = sourceJob;
    }

    public void addRoute(Matcher2 matcher, BaseVideoJob job) {
        matchers.add(matcher);
        jobs.add(job);
    }

    @Override
    public void onRun(Cancelable cancelable) {
        // Routes are tried in the order they were added; for example, when routes 0 and 1 both
        // match, only job 0 runs.
        for (int i = 0; i < matchers.size(); i++) {
            if (matchers.get(i).matches(getData(), sourceJob)) {
                LogUtils.d(getName(), "route ", i, " -> ", jobs.get(i));
                // The chosen job gets the switcher's own cancelable rather than a new one.
                jobs.get(i).run(cancelable);
                return;
            }
        }
        // When no route matches, no job runs and only a debug line is left.
        LogUtils.d(getName(), "no route for ", sourceJob);
    }
}
