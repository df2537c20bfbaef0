package com.norlelor.video.player.strategy;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IPlayRateInfo;

/**
 * Player facade. Each implementation uses acceptsMedia to claim the media it can drive.
 */
interface PlayerStrategy {
    boolean acceptsMedia(IMedia media);
    void setStateChangedListener(IMediaPlayer.OnStateChangedListener stateListener);
    void setSeekPreviewListener(IMediaPlayer.OnSeekPreviewListener previewListener);
    void setDataSource(IMedia media);
    IMedia getDataSource();
    void setNextDataSource(IMedia media);
    IMedia getNextDataSource();

    void prepareAsync();

    void pause();
    void seekTo(long position);
    void sleep();
    IPlayRateInfo setRate(int rate);
    void stop();
    void release();
}
