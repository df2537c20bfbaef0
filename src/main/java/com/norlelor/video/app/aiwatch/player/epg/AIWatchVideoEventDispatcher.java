package com.norlelor.video.app.aiwatch.player.epg;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * desc: 主要分发videoChanged，screenModeChanged事件
 */
public class AIWatchVideoEventDispatcher extends ListenerRegistry<VideoPlayerCallback> implements VideoPlayerCallback {

    /**
     * Each event goes to every registered listener, in the order getListeners() returns.
     */
    @Override
    public void onVideoChanged(IVideo videoInfo) {
        for (VideoPlayerCallback callback : getListeners()) {
            callback.onVideoChanged(videoInfo);
        }
    }

    @Override
    public void onVideoSourceChanged(IVideo video, boolean isPlaylistChanged, VideoSource oldSource, VideoSource newSource) {
        for (VideoPlayerCallback callback : getListeners()) {
            callback.onVideoSourceChanged(video, isPlaylistChanged, oldSource, newSource);
        }
    }

    @Override
    public void onVideoStarted(IVideo video) {
        for (VideoPlayerCallback callback : getListeners()) {
            callback.onVideoStarted(video);
        }
    }

    @Override
    public void onPlaybackFinished() {
        for (VideoPlayerCallback callback : getListeners()) {
            callback.onPlaybackFinished();
        }
    }

    @Override
    public boolean onErrorOccurred(IVideo video, ISdkError error) {
        // Only error events stop early. The first listener returning true ends the loop, so later
        // listeners are not called. With no listeners, the result is false.
        boolean isDispatched = false;
        for (VideoPlayerCallback callback : getListeners()) {
            if (callback.onErrorOccurred(video, error)) {
                isDispatched = true;
                break;
            }
        }

        return isDispatched;
    }

    @Override
    public void onVideoLoaded(IVideo video, boolean hasNext) {
        for (VideoPlayerCallback callback : getListeners()) {
            callback.onVideoLoaded(video, hasNext);
        }

    }

    @Override
    public void onNetworkChanged(boolean userStop, int position) {
        for (VideoPlayerCallback callback : getListeners()) {
            callback.onNetworkChanged(userStop, position);
        }
    }

    @Override
    public void onScreenModeChanged(ScreenMode screenMode) {
        for (VideoPlayerCallback callback : getListeners()) {
            callback.onScreenModeChanged(screenMode);
        }
    }

    @Override
    public void onVideoCompleted(IVideo video) {
        for (VideoPlayerCallback callback : getListeners()) {
            callback.onVideoCompleted(video);
        }
    }
}
