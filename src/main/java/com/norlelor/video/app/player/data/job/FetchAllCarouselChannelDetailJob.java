package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.data.provider.carousel.ChannelDetailListCacheManager;
import com.norlelor.video.app.player.data.task.FetchAllCarouselChannelDetailTask;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Fetches details for every channel in one tag and replaces the cached detail list with the
 * result.
 */
public class FetchAllCarouselChannelDetailJob extends BaseVideoJob {
    private TVChannelCarouselTag channelTag = null;

    public FetchAllCarouselChannelDetailJob(TVChannelCarouselTag channelTag, IVideo currentVideo, BaseVideoJobListener videoJobListener) {
        super("Player/Lib/Data/FetchAllCarouselChannelDetailJob", currentVideo, videoJobListener);
        this.channelTag = channelTag;
    }

    @Override
    public String getName() {
        return "Player/Lib/Data/FetchAllCarouselChannelDetailJob";
    }

    @Override
    public void onRun(final Cancelable cancelable) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailJob", "onRun()");

                IVideo currentVideo = (IVideo) FetchAllCarouselChannelDetailJob.this.getData();
                // With no current video the cache is not touched, but success is still reported.
                if (currentVideo != null) {
                    FetchAllCarouselChannelDetailTask channelTask = FetchAllCarouselChannelDetailTask.getInstance();
                    ChannelDetailListCacheManager.getInstance().setChannelDetailList(
                            channelTask.fetchAllChannelDetailsInTag(FetchAllCarouselChannelDetailJob.this.channelTag));
                }
                FetchAllCarouselChannelDetailJob.this.notifyJobSuccess(cancelable);
            }
        });
    }
}
