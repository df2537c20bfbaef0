package com.norlelor.video.app.player.data.job2;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * A {@link BaseVideoJob} that does nothing but always report success.
 */
public class EmptyJob extends BaseVideoJob {
    public EmptyJob(IVideo data, BaseVideoJobListener listener) {
        super("Player/EmptyJob", data, listener);
    }

    @Override
    public void onRun(Cancelable cancelable) {
        notifyJobSuccess(cancelable);
    }

}
