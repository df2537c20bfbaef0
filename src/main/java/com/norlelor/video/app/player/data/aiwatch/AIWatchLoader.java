package com.norlelor.video.app.player.data.aiwatch;

import com.norlelor.video.app.player.data.job2.EmptyJob;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class AIWatchLoader extends VideoLoader {
    private final String TAG = "Player/Lib/Data/loader/AIWatchLoader" + "@" + Integer.toHexString(hashCode());

    public AIWatchLoader(LoaderEnv variableConfig, IVideo aiVideo) {
        super(variableConfig, aiVideo);
    }

    @Override
    protected void onFullLoad() {
        LogUtils.d(TAG, "AIWatchLoader onFullLoad ");
        dispatchAIWatchEvent();
    }

    /**
     * The full load consists only of this one job over the current video and history proxy. No
     * album or episode fetch is queued here.
     */
    private void dispatchAIWatchEvent() {
        LogUtils.d(TAG, "AIWatchEventJob");
        runJob(new EmptyJob(getVideo(), getHistoryProxy()));
    }
}
