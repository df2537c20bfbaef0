package com.norlelor.video.app.albumdetail.policy;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.lang.ref.WeakReference;

/**
 * Holds the player callback weakly, so registering this wrapper does not keep the callback's owner
 * alive. Once that owner is collected, every call becomes a no-op.
 */
public class WeakPlayerListener
        implements VideoPlayerCallback
{
    private final WeakReference<VideoPlayerCallback> listener;

    public WeakPlayerListener(VideoPlayerCallback r)
    {
        this.listener = new WeakReference<>(r);
    }

    @Override
    public void onVideoChanged(IVideo mVideo) {
        // The referent is read once into a local so it cannot be cleared between the null check
        // and the call. The same pattern is used in each method below.
        VideoPlayerCallback callback = this.listener.get();
        if (callback != null)
            callback.onVideoChanged(mVideo);
    }

    @Override
    public void onVideoSourceChanged(IVideo video, boolean isPlaylistChanged, VideoSource oldSource, VideoSource newSource)
    {
        VideoPlayerCallback callback = this.listener.get();
        if (callback != null)
            callback.onVideoSourceChanged(video, isPlaylistChanged, oldSource, newSource);
    }

    @Override
    public void onVideoStarted(IVideo mVideo) {
        VideoPlayerCallback callback = this.listener.get();
        if (callback != null)
            callback.onVideoStarted(mVideo);
    }

    @Override
    public void onPlaybackFinished() {
        VideoPlayerCallback callback = this.listener.get();
        if (callback != null)
            callback.onPlaybackFinished();
    }

    /**
     * When the callback is gone, the error is reported as not handled (false).
     */
    @Override
    public boolean onErrorOccurred(IVideo mVideo, ISdkError mError)
    {
        boolean ret = false;
        VideoPlayerCallback callback = this.listener.get();
        if (callback != null) {
            ret = callback.onErrorOccurred(mVideo, mError);
        }

        return ret;
    }

    @Override
    public void onVideoLoaded(IVideo mVideo, boolean isAsync) {
        VideoPlayerCallback callback = this.listener.get();
        if (callback != null)
            callback.onVideoLoaded(mVideo, isAsync);
    }

    @Override
    public void onNetworkChanged(boolean userStop, int position)
    {
        VideoPlayerCallback callback = this.listener.get();
        if (callback != null)
            callback.onNetworkChanged(userStop, position);
    }

    @Override
    public void onScreenModeChanged(ScreenMode mode) {
        VideoPlayerCallback callback = this.listener.get();
        if (callback != null)
            callback.onScreenModeChanged(mode);
    }

    @Override
    public void onVideoCompleted(IVideo mVideo)
    {
        VideoPlayerCallback callback = this.listener.get();
        if (callback != null)
            callback.onVideoCompleted(mVideo);
    }
}
