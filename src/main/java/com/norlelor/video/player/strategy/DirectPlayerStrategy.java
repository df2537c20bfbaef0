package com.norlelor.video.player.strategy;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IPlayRateInfo;

/**
 * Pass-through strategy: every call goes straight to the wrapped player, with no scheduling or
 * listener wrapping.
 */
class DirectPlayerStrategy implements PlayerStrategy {

    private final IMediaPlayer player;

    DirectPlayerStrategy(IMediaPlayer player) {
        this.player = player;
    }

    @Override
    public boolean acceptsMedia(IMedia media) {
        // Accepts any non-null media except live media of live type 3, which
        // CarouselPlayerStrategy takes.
        return media != null && (!media.isLive() || media.getLiveType() != 3);
    }

    @Override
    public void setStateChangedListener(IMediaPlayer.OnStateChangedListener stateListener) {
        this.player.setOnStateChangedListener(stateListener);
    }

    @Override
    public void setSeekPreviewListener(IMediaPlayer.OnSeekPreviewListener previewListener) {
        this.player.setOnSeekPreviewListener(previewListener);
    }

    @Override
    public void setDataSource(IMedia media) {
        this.player.setDataSource(media);
    }

    @Override
    public IMedia getDataSource() {
        return this.player.getDataSource();
    }

    @Override
    public void setNextDataSource(IMedia media) {
        this.player.setNextDataSource(media);
    }

    @Override
    public IMedia getNextDataSource() {
        return this.player.getNextDataSource();
    }

    @Override
    public void prepareAsync() {
        this.player.prepareAsync();
    }

    @Override
    public void pause() {
        this.player.pause();
    }

    @Override
    public void seekTo(long position) {
        this.player.seekTo(position);
    }

    @Override
    public void sleep() {
        this.player.sleep();
    }

    @Override
    public IPlayRateInfo setRate(int rate) {
        return this.player.setRate(rate);
    }

    @Override
    public void stop() {
        this.player.stop();
    }

    @Override
    public void release() {
        this.player.release();
    }

}
