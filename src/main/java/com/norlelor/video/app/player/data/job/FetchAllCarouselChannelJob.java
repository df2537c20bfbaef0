package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.CollectionUtil;
import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.TVChannelListCarouselResult;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.data.provider.carousel.ChannelDetailListCacheManager;
import com.norlelor.video.app.player.utils.b.DelegatingPlaybackInfo;
import com.norlelor.video.app.player.utils.b.TrackInfo;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the full carousel channel list and its tags into ChannelDetailListCacheManager, with an
 * extra leading tag that covers every channel.
 */
public class FetchAllCarouselChannelJob extends BaseVideoJob {
    private DelegatingPlaybackInfo channelStore = new DelegatingPlaybackInfo();

    public FetchAllCarouselChannelJob(IVideo currentVideo, BaseVideoJobListener videoJobListener) {
        super("Player/Lib/Data/FetchAllCarouselChannelJob", currentVideo, videoJobListener);
    }

    @Override
    public void onRun(final Cancelable cancelable) {
        // The fetch and the success notice both run inside this Runnable, not in onRun itself.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelJob", "onRun()");

                FetchAllCarouselChannelJob.this.channelStore.setUrlAndTitle("tv_channelCarousel", "channelList");
                ITVApi.tv40LiveChnList().callSync(new ChannelListCallback(), "2", "0", "0", "1.0");
                // Success is reported whether the callback got data or an exception. Failures show
                // only in the logs and in channelStore.
                FetchAllCarouselChannelJob.this.notifyJobSuccess(cancelable);
            }
        });
    }

    class ChannelListCallback implements IApiCallback<TVChannelListCarouselResult> {

        ChannelListCallback() {

        }

        @Override
        public void onSuccess(TVChannelListCarouselResult result) {
            handleResult(result);
        }

        @Override
        public void onException(ApiException apiException) {
            String tag = "Player/Lib/Data/FetchAllCarouselChannelJob";
            Object[] logArgs = new Object[2];
            logArgs[0] = "TVApi.channelCarousel() onException(";
            logArgs[1] = apiException;
            LogUtils.e(tag, logArgs);
            if (apiException != null) {
                String errorTag = "Player/Lib/Data/FetchAllCarouselChannelJob";
                Object[] errorArgs = new Object[2];
                errorArgs[0] = "TVApi.channelCarousel() onException(";
                errorArgs[1] = apiException.toString();
                LogUtils.e(errorTag, errorArgs);
            }

            TrackInfo trackInfo = new TrackInfo();
            // A null exception leaves the track name empty.
            trackInfo.setName(apiException == null ? "" : apiException.getCode());
            FetchAllCarouselChannelJob.this.channelStore.update(trackInfo);
        }

        public void handleResult(TVChannelListCarouselResult result) {
            // A null result leaves the cache untouched.
            if (result != null) {
                TrackInfo trackInfo = new TrackInfo();
                FetchAllCarouselChannelJob.this.channelStore.stop(trackInfo);
                List<TVChannelCarousel> channelList = result.data;
                List<TVChannelCarouselTag> tagList = result.tags;

                // This first tag lists every channel id as a string. For example, channels 5 and 9
                // give cid ["5", "9"]; with no channels it gets an empty list.
                TVChannelCarouselTag fakeAllChannelTag = new TVChannelCarouselTag();
                fakeAllChannelTag.name = AppRuntimeEnv.get().getApplicationContext().getResources().getString(R.string.carousel_fake_allchannel_tag);
                List<String> cidList = new ArrayList();
                if (!CollectionUtil.isEmpty(channelList)) {
                    for (TVChannelCarousel channel : channelList) {
                        cidList.add(String.valueOf(channel.id));
                    }
                }
                fakeAllChannelTag.cid = cidList;
                // Inserted at index 0 so it comes before the server's tags. This changes
                // result.tags in place, so that list must be non-null and modifiable.
                tagList.add(0, fakeAllChannelTag);

                // The channel list is stored as received, even if it is null or empty.
                ChannelDetailListCacheManager.getInstance().setChannelList(channelList);
                ChannelDetailListCacheManager.getInstance().setChannelTagList(tagList);

                LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelJob",
                        "MyCallback.onSuccess() channelList=" + CollectionUtil.sizeOf(channelList) + " tagList=" + CollectionUtil.sizeOf(tagList));
            }
        }
    }
}
