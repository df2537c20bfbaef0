package com.norlelor.video.app.player.data.job2;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * A Job which do nothing but return success.
 */
public class EmptySuccessJob extends BaseVideoJob {

    public EmptySuccessJob(IVideo data, BaseVideoJobListener listener) {
        super("Player/data/EmptySuccessJob", data, listener);
    }

    @Override
    public void onRun(Cancelable cancelable) {
        notifyJobSuccess(cancelable);
    }

    @Override
    public synchronized int getState() {
        return 2;
    }

}
