/*
 * Abstract facade of the player SDK. The static getInstance hands back whatever PlayerSdkProvider
 * obtains, so callers never construct it, and that loaded class implements the abstract methods.
 * Callers initialize it with a context, parameters and a listener, then create players, overlays
 * and preloaders or fetch managers. The nested listener interfaces carry plugin, QoS, capability
 * and white list events back through the matching setters.
 */
package com.norlelor.sdk.player;

import android.content.Context;
import android.view.ViewGroup;

import com.norlelor.data.carousel.ICarouselDataProvider;
import com.norlelor.sdk.player.interact.InteractStoryLineRecorder;

/**
 * The player SDK: creates players, overlays and preloaders and hands out its managers. The
 * instance in use comes from PlayerSdkProvider.
 */
public abstract class PlayerSdk {
    /**
     * Each call goes through the provider's synchronized lookup. The first call loads the
     * implementation by reflection and fails with IllegalStateException if it cannot.
     */
    public static PlayerSdk getInstance() {
        return PlayerSdkProvider.obtain();
    }

    public abstract void initialize(Context context, Parameter params, OnInitializedListener listener);

    public abstract IMediaPlayer createPlayer(Parameter parameter);

    public abstract IMediaPlayer getCurrentPlayer();

    public abstract IMedia correctMedia(IMedia media);

    public abstract IVideoOverlay createVideoOverlay(ViewGroup parent);

    public abstract IMediaPreloader createMediaPreloader(String albumId, int tvId, BitStream bitStream, boolean isFullPreload);

    public abstract IAdCacheManager getAdCacheManager();

    public abstract IMediaProfile getMediaProfile();

    public abstract String getVersion();

    public abstract InteractStoryLineRecorder getInteractStoryLineRecorder();

    public abstract void release();

    public abstract AccountManager getAccountManager();

    public abstract DataManager getDataManager();

    public abstract ICarouselDataProvider getCarouselDataProvider();

    public abstract FeedBackManager getFeedBackManager();

    public abstract IConfigProvider getConfigProvider();

    public abstract String getBuildJsParams();

    public abstract int getDefaultPlayerType();

    public abstract IVideoPreloader getVideoPreloader();

    public abstract IPlayerCapabilityManager getPlayerCapabilityManager();

    public abstract void setLogLevel(int logLevel);

    public abstract void setOnPluginStateChangedListener(OnPluginStateChangedListener listener);

    public abstract void setOnQosListener(OnQosListener listener);

    public abstract void setPlayerCapabilityListener(OnPlayerCapabilityListener listener);

    public abstract void setWhiteListListener(OnWhiteListListener listener);

    /**
     * Hands the parameter, stamped with the invoke type, to the SDK instance in use.
     */
    public void invokeParams(int type, Parameter params) {
        getInstance().invokeParams(type, params);
    }

    /**
     * Passed to initialize: onSuccess takes no argument, and onFailed receives an ISdkError.
     */
    public interface OnInitializedListener {
        void onSuccess();

        void onFailed(ISdkError error);
    }

    public interface OnPluginStateChangedListener {
        void onUpdated(String pluginId);

        void onLoaded(String pluginId);
    }

    /**
     * Unlike onLogUpload, onNdResultFinished carries an int error code and a result string instead
     * of an ISdkError.
     */
    public interface OnQosListener {
        void onLogUpload(ISdkError error);

        void onNdResultFinished(int error, String result);
    }

    public interface OnPlayerCapabilityListener {
        void onUpdated(int id);
    }

    public interface OnWhiteListListener {
        void onUpdated(int id);
    }
}
