package com.norlelor.video.app.player.data.loader;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.app.player.data.job.FetchAllCarouselChannelJob;
import com.norlelor.video.app.player.data.job.FetchCurrentChannelJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.EmptyJob;
import com.norlelor.video.app.player.data.provider.carousel.ChannelDetailListCacheManager;
import com.norlelor.video.app.player.data.provider.video.CarouselVideo;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * loaderEnv must be non-null, since the constructor reads its context.
 */
public class CarouselVideoLoader extends VideoLoader {
    private String CAROUSEL_TAG = "Player/Lib/Data/CarouselVideoLoader";
    private Context context;

    public CarouselVideoLoader(LoaderEnv loaderEnv, IVideo data) {
        super(loaderEnv, data);
        this.context = loaderEnv.getContext();
    }

    @Override
    public String getLogTag() {
        return this.CAROUSEL_TAG;
    }

    // True when the cached channel list is outdated or empty.
    private boolean hasFetchedCarouselChannels() {
        return ChannelDetailListCacheManager.getInstance().isChannelOverTime(this.context, 0) || ListUtils2.size(ChannelDetailListCacheManager.getInstance().getChannelList()) == 0;
    }

    /**
     * Both defaults are EmptyJobs that just report success to the history and basic proxies.
     * getVideo() must be a CarouselVideo or the cast throws.
     */
    @Override
    protected void onFullLoad() {
        LogUtils.d(this.CAROUSEL_TAG, "onFullLoad()");
        BaseVideoJob fetchAllChannelJob = new EmptyJob(getVideo(), getHistoryProxy());
        BaseVideoJob basicInfoJob = new EmptyJob(getVideo(), getBasicProxy());
        BaseVideoJob fetchCurrentChannelJob = null;
        TVChannelCarousel currentChannel = ((CarouselVideo) getVideo()).getCarouselChannel();
        LogUtils.d(this.CAROUSEL_TAG, "onFullLoad(),  sHasFetchedAllChannels = " + currentChannel);
        // With no current channel, the chain is either fetch all channels (no listener), then
        // current channel (history), then basic; or current channel, then basic.
        if (currentChannel == null) {
            LogUtils.d(this.CAROUSEL_TAG, "onFullLoad() the current carousel Channel is null!!!");
            if (hasFetchedCarouselChannels()) {
                fetchAllChannelJob = new FetchAllCarouselChannelJob(getVideo(), null);
                // The cache time is saved when the job is built, before the fetch has run.
                ChannelDetailListCacheManager.getInstance().saveCacheTime(this.context, 0);
                fetchCurrentChannelJob = new FetchCurrentChannelJob(getVideo(), getHistoryProxy(), this.context);
                fetchAllChannelJob.link(fetchCurrentChannelJob);
                fetchCurrentChannelJob.link(basicInfoJob);
            } else {
                fetchAllChannelJob = new FetchCurrentChannelJob(getVideo(), getHistoryProxy(), this.context);
                fetchAllChannelJob.link(basicInfoJob);
            }
        } else {
            // With a known channel, the history EmptyJob runs first, followed by either the
            // all-channel fetch (reporting to basic) or the basic EmptyJob.
            if (hasFetchedCarouselChannels()) {
                fetchCurrentChannelJob = new FetchAllCarouselChannelJob(getVideo(), getBasicProxy());
                ChannelDetailListCacheManager.getInstance().saveCacheTime(this.context, 0);
            } else {
                fetchCurrentChannelJob = basicInfoJob;
            }
            fetchAllChannelJob.link(fetchCurrentChannelJob);
        }
        runJob(fetchAllChannelJob);
    }
}
