package com.norlelor.imageprovider.internal;

/**
 * 可关闭的图片。
 */
public abstract class CloseableBitmap extends CacheValue {

    /**
     * In BitmapCacheValue this returns null once the value is closed.
     */
    public abstract ImageResult getBitmap();
}
