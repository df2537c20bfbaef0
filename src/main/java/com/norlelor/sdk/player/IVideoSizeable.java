/*
 * Callers steer how the view sizes itself, by ratio, fixed size, scale or raw video size, and can
 * read back the ratio and the fixed-size type.
 */
package com.norlelor.sdk.player;

/**
 * A video view whose size follows the video: its ratio, fixed size and scale.
 */
public interface IVideoSizeable {
    int getFixedSizeType();
    int getVideoRatio();
    void setFixedSize(int width, int height);
    void setFixedSizeType(int fixedSizeType);
    void setFormat(int format);
    void setIgnoreWindowChange(boolean ignore);
    /**
     * One call carries the target size, the ratio for each axis and a vertical shift,
     * yMoveDistance, together.
     */
    void setScaleSize(int scaleWidth, int scaleHeight, float widthScaleRatio, float heightScaleRatio, int yMoveDistance);
    void setVideoRatio(int ratio);
    void setVideoSize(int width, int height);
}
