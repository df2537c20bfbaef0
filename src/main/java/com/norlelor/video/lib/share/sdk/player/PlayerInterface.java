package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;

/**
 * A player that the app drives.
 */
public interface PlayerInterface {
    void onPreparing(PlayerEventSource player, IVideo video);
    void onPrepared(PlayerEventSource player, IVideo video);
    void onAdStart(PlayerEventSource player, IVideo video, int adType, boolean flag);
    void onAdEnd(PlayerEventSource player, IVideo video, int adType);
    void onVideoReleased(PlayerEventSource player, IVideo video);
    void onVideoPaused(PlayerEventSource player, IVideo video);
    void onStarted(PlayerEventSource player, IVideo video, boolean isFirstStart);
    void onPaused(PlayerEventSource player, IVideo video);
    void onSleeped(PlayerEventSource player, IVideo video);
    void onWakeuped(PlayerEventSource player, IVideo video);
    void onCompleted(PlayerEventSource player, IVideo video);
    void onStopping(PlayerEventSource player, IVideo video);
    boolean onError(PlayerEventSource player, IVideo video, ISdkError error);
    void onBufferStarted(IMediaPlayer mp, IMedia mo);
    void onBufferEnd(IMediaPlayer mp, IMedia mo);
    void release();
    boolean isReleased();
}
