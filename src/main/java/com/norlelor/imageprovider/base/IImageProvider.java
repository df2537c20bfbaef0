/*
 * Declares the image loading service: setup, loading for an activity, a view or a plain callback,
 * cancelling, and tuning of the memory cache, disk cache, decoding, threads and connections.
 * HttpTaskManager implements it as one shared instance. In that implementation, initialize stores
 * the application context that later loads use, and it sets up ImageCacheManager and the lifecycle
 * callbacks. The setters change shared state that every later load reads.
 */
package com.norlelor.imageprovider.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * 图片加载: loads images through a memory and a disk cache, decoding them to the size each
 * request asks for. Callbacks run on the main thread unless the request says otherwise.
 */
public interface IImageProvider {
    void initialize(Context context);

    /**
     * In HttpTaskManager the version becomes the User-Agent of downloads, as ImageProvider/
     * followed by the version, or 1.0 when there is none.
     */
    void initialize(Context context, String userAgentVersion);

    /**
     * Loads for an activity, whose context the bitmap reference follows (null for none).
     */
    void loadImage(ImageRequest request, Activity activity, IImageCallbackV2 callback);

    /**
     * Loads for a view, whose context the bitmap reference follows.
     */
    void loadImage(ImageRequest request, View view, IImageCallbackV2 callback);

    void loadImage(ImageRequest request, IImageCallback callback);

    /**
     * Each request is loaded on its own with the same callback, so the callback may be called once
     * per request.
     */
    void loadImages(List<ImageRequest> requests, Activity activity, IImageCallbackV2 callback);

    /**
     * Cancels the waiting and running loads whose requests may be killed.
     */
    void stopAllTasks();

    void recycleBitmap(String url);

    void clearMemoryCache();

    void setMemoryCacheEnable(boolean enable);

    void setMemoryCacheSize(int size);

    void setMemoryCacheSizeInAshmem(int size);

    void setEnableAshmemInMemoryCache(boolean enable);

    void setBitmapPoolSize(int size);

    void setDiskCacheEnable(boolean enable);

    void setDecodeConfig(Bitmap.Config config);

    void setThreadSize(int size);

    void setMaxNioConnectionCount(int count);

    void setSampleRation(float widthRation, float heightRation);

    void setSampleRation(float ration, boolean enable);

    void setEnableScale(boolean enable);

    void setEnableDebugLog(boolean enable);

    void setUserAgentVersion(String version);

    void setProcessListener(IProcessListener listener);
}
