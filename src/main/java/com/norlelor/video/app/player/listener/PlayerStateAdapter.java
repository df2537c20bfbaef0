package com.norlelor.video.app.player.listener;

import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;

/**
 * OnStateChangedListener -> PlayerEventListener适配器
 */
class PlayerStateAdapter implements PlayerEventListener {
    /**
     * Wrapped listener. Every forwarded event calls it directly, so it must not be null.
     */
    private final IMediaPlayer.OnStateChangedListener listener;

    PlayerStateAdapter(IMediaPlayer.OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Each event goes to one fixed callback of the wrapped listener. Those callback names follow
     * the listener's own lifecycle, not this interface's. Changing a line here changes which
     * callback fires.
     */
    @Override
    public void onVideoPrepared(PlayerEventSource source, IVideo video) {
        listener.onPreparing(source, video);
    }

    @Override
    public void onVideoStarted(PlayerEventSource source, IVideo video) {
        listener.onPrepared(source, video);
    }

    /**
     * Released and paused events have no counterpart here and are dropped.
     */
    @Override
    public void onVideoReleased(PlayerEventSource source, IVideo video) {
        // none
    }

    @Override
    public void onVideoPaused(PlayerEventSource source, IVideo video) {
        // none
    }

    @Override
    public void onPlayStateChanged(PlayerEventSource source, IVideo video, boolean isPlaying) {
        listener.onStarted(source, video, isPlaying);
    }

    @Override
    public void onVideoStopped(PlayerEventSource source, IVideo video) {
        listener.onPaused(source, video);
    }

    @Override
    public void onVideoCompleted(PlayerEventSource source, IVideo video) {
        listener.onSleeped(source, video);
    }

    @Override
    public void onVideoResumed(PlayerEventSource source, IVideo video) {
        listener.onWakeuped(source, video);
    }

    @Override
    public void onVideoSwitched(PlayerEventSource source, IVideo video) {
        listener.onCompleted(source, video);
    }

    @Override
    public void onAdStarted(PlayerEventSource source, IVideo video) {
        listener.onStopping(source, video);
    }

    /**
     * The listener's result is returned unchanged, so the listener alone decides whether the error
     * counts as handled.
     */
    @Override
    public boolean onErrorOccurred(PlayerEventSource source, IVideo video, ISdkError error) {
        return listener.onError(source, video, error);
    }

    @Override
    public void onBufferUpdated(PlayerEventSource source, IVideo video, int position, boolean isBuffering) {
        listener.onAdStarted(source, video, position, isBuffering);
    }

    @Override
    public void onSeekProgress(PlayerEventSource source, IVideo video, int position) {
        listener.onAdEnd(source, video, position);
    }
}
