package com.norlelor.sdk.player;

/**
 * Thin wrapper over the native preload queue. UniPlayerSdk hands it out only after initialization
 * succeeds.
 */
public class VideoPreloaderImpl implements IVideoPreloader {

    private static VideoPreloaderImpl mInstance;

    public static synchronized VideoPreloaderImpl getInstance() {
        if (mInstance == null) {
            mInstance = new VideoPreloaderImpl();
        }
        return mInstance;
    }

    private VideoPreloaderImpl() {

    }
    
    @Override
    public boolean pushPreloadVideoBack(VideoInfo info) {
        // A null info returns false without touching the native queue.
        return info != null ? native_pushPreloadVideoBack(info) : false;
    }
    
    @Override
    public boolean pushPreloadVideoFront(VideoInfo info) {
        // Same as pushPreloadVideoBack but inserts at the front of the queue.
        return info != null ? native_pushPreloadVideoFront(info) : false;
    }
    
    @Override
    public void deletePreloadVideo(VideoInfo info) {
       // A null info is ignored.
       if (info != null)
        native_deletePreloadVideo(info);
    }
    
    @Override
    public void deleteAllPreloadVideo() {
        native_deleteAllPreloadVideo();
    }
    
    @Override
    public void setPreloadVideoMax(int count) {
        // Count is passed through unchecked.
        native_setPreloadVideoMax(count);
    }

    @Override
    public void setUsePreload(boolean use) {
        native_setUsePreload(use);
    }

    private native boolean native_pushPreloadVideoBack(VideoInfo info);
    private native boolean native_pushPreloadVideoFront(VideoInfo info);
    private native void native_deletePreloadVideo(VideoInfo info);
    private native void native_deleteAllPreloadVideo();
    private native void native_setPreloadVideoMax(int count);
    private native void native_setUsePreload(boolean use);
}
