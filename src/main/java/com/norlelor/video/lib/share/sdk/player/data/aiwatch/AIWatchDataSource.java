package com.norlelor.video.lib.share.sdk.player.data.aiwatch;

import android.util.Pair;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2AttrsData;
import com.norlelor.video.lib.share.sdk.player.listener.Callback2;
import com.norlelor.video.lib.share.sdk.player.listener.Dispatcher;

import java.util.List;

/**
 * Loads stations and their videos, and pushes station refreshes to registered listeners.
 */
public interface AIWatchDataSource {

    public void release();

    public void loadStationList(Dispatcher<Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData>, ISdkError> callback);

    /**
     * Listeners receive IStationRefreshData; unregister with the same instance to stop updates.
     */
    public void registerRefreshListener(Callback2<IStationRefreshData> listener);

    public void unregisterRefreshListener(Callback2<IStationRefreshData> listener);

    public void refresh();

    public void loadVideos(Callback2<List<IAIWatchVideo>> callback);

    public void loadFeatureVideos(Callback2<List<IAIWatchVideo>> callback);

    public void loadSubVideos(AIWatchStation station, IAIWatchVideo video, Dispatcher<List<IAIWatchVideo>, ISdkError> callback);

    public String getStationKey();
}
