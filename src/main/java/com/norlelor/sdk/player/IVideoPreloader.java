/*
 * Videos can be queued at either end of the preload queue or removed from it. The queue's maximum
 * size and whether preloading is used at all can both be set.
 */
package com.norlelor.sdk.player;

/**
 * A queue of videos that the player preloads.
 */
public interface IVideoPreloader {
    boolean pushPreloadVideoBack(VideoInfo info);
    boolean pushPreloadVideoFront(VideoInfo info);
    void deleteAllPreloadVideo();
    void deletePreloadVideo(VideoInfo info);
    void setPreloadVideoMax(int count);
    void setUsePreload(boolean use);
}
