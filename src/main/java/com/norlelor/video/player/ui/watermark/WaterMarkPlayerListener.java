package com.norlelor.video.player.ui.watermark;

import com.norlelor.sdk.player.IMediaPlayer;

/**
 * Player state and video size events plus watermark controls: image list updates, the rotation
 * period in milliseconds, and fullscreen switching.
 */
public interface WaterMarkPlayerListener extends IMediaPlayer.OnStateChangedListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    public void setVideoRatio(int ratio);

    public void updateExistImage(int receiveAdd, String waterMarkInfo);

    public void addImagePath(int receiveAdd, String waterMarkInfo);

    public void setRotationTime(int timeLength);

    public void setEnabled(boolean enabled);

    public void switchScreen(boolean fullScreen, float ratio);

    public void show();

    public void hide();

    public void release();

}
