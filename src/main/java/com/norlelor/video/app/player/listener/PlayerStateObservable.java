package com.norlelor.video.app.player.listener;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;

/**
 * 播放状态监听器集中管理
 */
class PlayerStateObservable extends ListenerRegistry<PlayerEventListener>
        implements PlayerEventListener {
    /**
     * Every event except errors is passed to all registered listeners, in the order getListeners()
     * yields. With no listener registered the call does nothing.
     */
    @Override
    public void onVideoPrepared(PlayerEventSource source, IVideo video) {
        for (PlayerEventListener listener : getListeners()) {
            listener.onVideoPrepared(source, video);
        }
    }

    @Override
    public void onVideoStarted(PlayerEventSource source, IVideo video) {
        for (PlayerEventListener listener : getListeners()) {
            listener.onVideoStarted(source, video);
        }
    }

    @Override
    public void onBufferUpdated(PlayerEventSource source, IVideo video, int position, boolean isBuffering) {
        for (PlayerEventListener listener : getListeners()) {
            listener.onBufferUpdated(source, video, position, isBuffering);
        }
    }

    @Override
    public void onSeekProgress(PlayerEventSource source, IVideo video, int position) {
        for (PlayerEventListener listener : getListeners()) {
            listener.onSeekProgress(source, video, position);
        }
    }

    @Override
    public void onVideoReleased(PlayerEventSource source, IVideo video) {
        for (PlayerEventListener listener : getListeners()) {
            listener.onVideoReleased(source, video);
        }
    }

    @Override
    public void onVideoPaused(PlayerEventSource source, IVideo video) {
        for (PlayerEventListener listener : getListeners()) {
            listener.onVideoPaused(source, video);
        }
    }

    @Override
    public void onPlayStateChanged(PlayerEventSource source, IVideo video, boolean isPlaying) {
        for (PlayerEventListener listener : getListeners()) {
            listener.onPlayStateChanged(source, video, isPlaying);
        }
    }

    @Override
    public void onVideoStopped(PlayerEventSource source, IVideo video) {
        for (PlayerEventListener listener : getListeners()) {
            listener.onVideoStopped(source, video);
        }
    }

    @Override
    public void onVideoCompleted(PlayerEventSource source, IVideo video) {
        for (PlayerEventListener listener : getListeners()) {
            listener.onVideoCompleted(source, video);
        }
    }

    @Override
    public void onVideoResumed(PlayerEventSource source, IVideo video) {
        for (PlayerEventListener listener : getListeners()) {
            listener.onVideoResumed(source, video);
        }
    }

    @Override
    public void onVideoSwitched(PlayerEventSource source, IVideo video) {
        for (PlayerEventListener listener : getListeners()) {
            listener.onVideoSwitched(source, video);
        }
    }

    @Override
    public void onAdStarted(PlayerEventSource source, IVideo video) {
        for (PlayerEventListener listener : getListeners()) {
            listener.onAdStarted(source, video);
        }
    }

    /**
     * Errors stop at the first listener that returns true, and the listeners after it are not
     * called. So the order of getListeners() decides who may take an error. Returns false when
     * nobody handles it or no listener is registered.
     */
    @Override
    public boolean onErrorOccurred(PlayerEventSource source, IVideo video, ISdkError error) {
        LogUtils.d("OnPlayerStateObservable", "onError() video=", video, ", error=", error);
        boolean isConsume = false;
        for (PlayerEventListener listener : getListeners()) {
            // Each listener's answer is logged before deciding, to trace which one took the error.
            boolean isDeal = listener.onErrorOccurred(source, video, error);
            LogUtils.d("OnPlayerStateObservable", "onError() listener", listener, "isDeal", isDeal);
            if (isDeal) {
                isConsume = true;
                // Stop here so one error is handled at most once.
                break;
            }
        }
        return isConsume;
    }
}
