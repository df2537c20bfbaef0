package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.data.provider.carousel.CarouselChannelProvider;
import com.norlelor.video.app.player.data.provider.video.CarouselVideo;
import com.norlelor.video.app.player.data.task.FetchAllCarouselChannelDetailTask;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.carousel.CacheDataItem;
import com.norlelor.video.share.player.framework.IVideoProvider;

import java.lang.ref.WeakReference;

/**
 * Fetches detail for one carousel channel, hands it to the provider and records the playing
 * program on the video.
 */
public class FetchCurrentChannelDetailJob extends BaseVideoJob {
    private static String jobName = "Player/Lib/Data/FetchCurrentChannelDetailJob";

    private WeakReference<IVideoProvider> providerRef;
    private TVChannelCarousel channel;

    public FetchCurrentChannelDetailJob(IVideo currentVideo, TVChannelCarousel channel,
            BaseVideoJobListener videoJobListener, WeakReference<IVideoProvider> providerRef) {
        super(jobName, currentVideo, videoJobListener);
        this.channel = channel;
        this.providerRef = providerRef;
    }

    @Override
    public void onRun(final Cancelable cancelable) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(jobName, "onRun");
                // The job data must be a non-null CarouselVideo; anything else fails here.
                CarouselVideo currentVideo = (CarouselVideo) getData();
                TVChannelCarousel target = currentVideo.getCarouselChannel();
                // A channel passed to the constructor overrides the video's own channel.
                if (channel != null) {
                    target = channel;
                }
                LogUtils.d(jobName, "CarouselChannel=" + target);
                FetchAllCarouselChannelDetailTask task = FetchAllCarouselChannelDetailTask.getInstance();
                CacheDataItem item = task.fetchChannelDetail(target);
                if (item != null) {
                    // The provider is held weakly. If it is gone, the detail is not handed on, but
                    // the video's current program is still updated below.
                    IVideoProvider provider = providerRef.get();
                    if (provider != null) {
                        ((CarouselChannelProvider) provider).setChannelDetail(item);
                    }
                    // A detail with no current program sets the video's current program to null.
                    Album playingChannelDetail = item.getCurrentProgram() != null ? item.getCurrentProgram().getAlbum() : null;
                    currentVideo.setCurrentCarouselProgram(playingChannelDetail);
                }
                // Reported as success even when no detail was fetched.
                notifyJobSuccess(cancelable);
            }
        });
    }
}
