package com.norlelor.video.app.player.data.loader;

import android.content.Context;

import com.norlelor.video.app.player.data.task.AiRecommendFetcher;
import com.norlelor.video.lib.share.data.subscribe.SubscribeCallback;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;

public class LoaderEnvironment implements LoaderEnv {
    public Context context;
    public SubscribeCallback dataSource;
    private PlayerConfig playerConfig;
    private AiRecommendFetcher task;

    public LoaderEnvironment(AiRecommendFetcher taskManager, SubscribeCallback dataSource, Context context, PlayerConfig playerConfig) {
        this.task = taskManager;
        this.context = context;
        this.playerConfig = playerConfig;
        this.dataSource = dataSource;
    }

    /**
     * This constructor leaves the data source and task manager null, so isLiveMode returns true
     * and getTaskManager returns null.
     */
    public LoaderEnvironment(Context context, PlayerConfig playerConfig) {
        this.context = context;
        this.playerConfig = playerConfig;
        this.dataSource = null;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public boolean isTrailerEnabled() {
        // playerConfig is not checked for null, so these getters need a config from the
        // constructor.
        return this.playerConfig.isLogin();
    }

    @Override
    public String getSourceTag() {
        return this.playerConfig.getAuthCookie();
    }

    @Override
    public String getPlayerId() {
        return this.playerConfig.getUid();
    }

    @Override
    public PlayerConfig getPlayerConfig() {
        return this.playerConfig;
    }

    @Override
    public SubscribeCallback getDataConfig() {
        return this.dataSource;
    }

    @Override
    public boolean isLiveMode() {
        // Live mode means no subscribe callback. The first constructor also gives live mode when
        // it is passed a null data source.
        return this.dataSource == null;
    }

    @Override
    public AiRecommendFetcher getTaskManager() {
        return this.task;
    }
}
