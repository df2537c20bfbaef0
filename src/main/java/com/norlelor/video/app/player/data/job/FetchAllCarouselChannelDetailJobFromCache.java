package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.data.provider.carousel.ChannelDetailListCacheManager;
import com.norlelor.video.app.player.data.task.FetchAllCarouselChannelDetailTask;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.ArrayList;

/**
 * Job that loads cached carousel channel details into ChannelDetailListCacheManager on a worker
 * thread.
 */
public class FetchAllCarouselChannelDetailJobFromCache extends BaseVideoJob {
    public FetchAllCarouselChannelDetailJobFromCache(IVideo data, BaseVideoJobListener listener) {
        super("Player/Lib/Data/FetchAllCarouselChannelDetailJobFromCache", data, listener);
    }

    public String getName() {
        return "Player/Lib/Data/FetchAllCarouselChannelDetailJobFromCache";
    }

    public void onRun(final Cancelable cancelable) {
        // Success is reported from the worker thread, not from the caller of onRun.
        ThreadUtils.execute(new Runnable() {
            public void run() {
                LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailJobFromCache", "onRun()");
                // Without a video the manager is left unchanged, but the job still succeeds.
                if (((IVideo) FetchAllCarouselChannelDetailJobFromCache.this.getData()) != null) {
                    FetchAllCarouselChannelDetailTask task = FetchAllCarouselChannelDetailTask.getInstance();
                    // A new list is handed over, so later changes to the returned list do not
                    // change what the manager holds.
                    ChannelDetailListCacheManager.getInstance().setChannelDetailList(new ArrayList(task.getAllChannelDetailsFromCache()));
                }
                FetchAllCarouselChannelDetailJobFromCache.this.notifyJobSuccess(cancelable);
            }
        });
    }
}
