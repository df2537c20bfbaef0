package com.norlelor.video.app.player.data.loader;

import android.content.Context;

import com.norlelor.video.app.player.data.task.AiRecommendFetcher;
import com.norlelor.video.lib.share.data.subscribe.SubscribeCallback;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;

/**
 * Supplies loaders with player config, context, player id, source tag and callbacks used when
 * building jobs.
 */
public interface LoaderEnv {

    boolean isTrailerEnabled();

    PlayerConfig getPlayerConfig();

    boolean isLiveMode();

    AiRecommendFetcher getTaskManager();

    String getSourceTag();

    SubscribeCallback getDataConfig();

    Context getContext();

    String getPlayerId();
}
