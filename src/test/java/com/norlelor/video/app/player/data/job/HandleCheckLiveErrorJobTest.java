/*
 * Chains a failed live-check job into HandleCheckLiveErrorJob and checks what the job linked after
 * the handler receives. The failed job is run before the handler is built around it, so its
 * failure is already in place when the handler runs. The linked success job's listener records the
 * trailer flag of the video it is given.
 */
package com.norlelor.video.app.player.data.job;

import static org.junit.Assert.assertEquals;

import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.data.job2.EmptyFailedJob;
import com.norlelor.video.app.player.data.job2.EmptySuccessJob;
import com.norlelor.video.app.player.data.provider.video.VideoItem;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A live VIP check refused with a code other than -50 or -100 goes on to the trailer. */
public class HandleCheckLiveErrorJobTest {

    @Test
    public void jobsAfterTheHandlerSeeTheVideoMarkedForTheTrailer() {
        final IVideo video = new VideoItem(new Album());
        final List<Boolean> seen = new ArrayList<Boolean>();
        EmptyFailedJob checkLiveJob = new EmptyFailedJob(video, null, new PlayException("Q00501"));
        // Running the job puts it in its failed state, and the handler takes that state from the
        // job it is given.
        checkLiveJob.run(new DefaultCancelable());
        HandleCheckLiveErrorJob handleErrorJob = new HandleCheckLiveErrorJob(video, null, checkLiveJob);
        handleErrorJob.link(new EmptySuccessJob(video, new BaseVideoJobListener() {
            @Override
            public void accept(JobResult<IVideo> job) {
                seen.add(job.getData().isLiveVipShowTrailer());
            }
        }));

        // Running the handler is what triggers the linked job, which is never run directly.
        handleErrorJob.run(new DefaultCancelable());

        // A single element shows that the linked job's listener ran once, and true shows that the
        // video carried the trailer flag when it arrived there.
        assertEquals("[true]", seen.toString());
    }
}
