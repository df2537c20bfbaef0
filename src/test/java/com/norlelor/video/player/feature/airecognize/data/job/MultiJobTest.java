/*
 * MultiJob runs its children and then reports to its own listener after all the children's
 * listeners have run. child builds a JobResult that reports success or failure at once inside
 * onRun. Its listener appends "data:state" to the shared done list, whose order the assertion
 * checks.
 */
package com.norlelor.video.player.feature.airecognize.data.job;

import static org.junit.Assert.assertEquals;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobConsumer;
import com.norlelor.sdk.util.job.JobResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * AI recognition runs its requests as one MultiJob: it succeeds once every child has finished,
 * after each child's own listener.
 */
public class MultiJobTest {
    /**
     * Shared by every listener, so its order records the order in which the listeners were called.
     */
    private final List<String> done = new ArrayList<String>();

    private JobResult<String> child(final String name, final boolean succeed) {
        JobResult<String> job = new JobResult<String>(name, name) {
            @Override
            public void onRun(Cancelable cancelable) {
                if (succeed) {
                    notifyJobSuccess(cancelable);
                } else {
                    notifyJobFail(cancelable, null);
                }
            }
        };
        job.setListener(new JobConsumer<JobResult<String>>() {
            @Override
            public void accept(JobResult<String> result) {
                done.add(result.getData() + ":" + result.getState());
            }
        });
        return job;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void succeedsOnceAfterEveryChildFinished() {
        MultiJob<String> multiJob = new MultiJob<String>("guides");
        // The null in the middle causes no exception and no entry, and the run still reaches
        // "goods"; null children are therefore skipped.
        multiJob.setJobs(child("person", true), null, child("goods", false));
        multiJob.setListener(new JobConsumer<JobResult<String>>() {
            @Override
            public void accept(JobResult<String> result) {
                done.add("all:" + result.getState());
            }
        });

        multiJob.run(new DefaultCancelable());

        // The successful child reports state 2 and the failing one state 3. The multi job's
        // listener comes last with state 2, even though one child failed. Everything runs within
        // run, since the check follows it at once.
        assertEquals("[person:2, goods:3, all:2]", done.toString());
    }
}
