/*
 * Builds chains of EmptySuccessJob and EmptyFailedJob joined with link, starts only the head with
 * a DefaultCancelable, and records each job's listener call as "name:state" in done. The expected
 * strings show a success job reporting state 2 and a failed one state 3.
 */
package com.norlelor.video.app.player.data.job2;

import static org.junit.Assert.assertEquals;

import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's data jobs run as a chain: a linked job runs after the one before it, with the same
 * cancelable, and a failed job stops the chain only when told to.
 */
public class VideoJobChainTest {
    /**
     * JUnit makes a new instance for each test, so done starts empty in every one.
     */
    private final List<String> done = new ArrayList<String>();

    private BaseVideoJobListener record(final String name) {
        return new BaseVideoJobListener() {
            @Override
            public void accept(JobResult<IVideo> job) {
                done.add(name + ":" + job.getState());
            }
        };
    }

    @Test
    public void linkedJobsRunInOrderAfterSuccessAndAfterFailure() {
        EmptySuccessJob first = new EmptySuccessJob(null, record("first"));
        EmptyFailedJob second = new EmptyFailedJob(null, record("second"), new PlayException("data is null"));
        EmptySuccessJob third = new EmptySuccessJob(null, record("third"));
        // Only first.run is called below; second and third run through these links, and third
        // still runs after second fails.
        first.link(second);
        second.link(third);

        first.run(new DefaultCancelable());

        assertEquals("[first:2, second:3, third:2]", done.toString());
        // The text given to PlayException comes back as the error code.
        assertEquals("data is null", second.getError().getErrorCode());
    }

    @Test
    public void failedJobEndsTheChainWhenToldNotToRunNext() {
        EmptyFailedJob first = new EmptyFailedJob(null, record("first"), new PlayException("invalid_tvQid_error"));
        first.setRunNextWhenFail(false);
        first.link(new EmptySuccessJob(null, record("second")));

        first.run(new DefaultCancelable());

        assertEquals("[first:3]", done.toString());
    }

    @Test
    public void cancelledRunReportsNothing() {
        EmptySuccessJob first = new EmptySuccessJob(null, record("first"));
        first.link(new EmptySuccessJob(null, record("second")));
        DefaultCancelable cancelable = new DefaultCancelable();
        // The cancelable is cancelled before the run starts, so not even the head job calls its
        // listener.
        cancelable.cancel();

        first.run(cancelable);

        assertEquals("[]", done.toString());
    }
}
