package com.norlelor.imageprovider.internal;

/**
 * Every callback is empty, so this can stand in wherever an ImageRequestListener is required.
 * Registered caches are ignored.
 */
public class NoOpImageListener implements ImageRequestListener {
    private static NoOpImageListener INSTANCE = null;

    private NoOpImageListener() {
    }

    /**
     * Lazily created singleton. The method is synchronized, so concurrent first calls still share
     * one instance.
     */
    public synchronized static NoOpImageListener getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NoOpImageListener();
        }
        return INSTANCE;
    }

    @Override
    public void onCacheMiss() {
    }

    @Override
    public void onCacheHit(CacheKey imagePipeline) {
    }

    @Override
    public void onCachePut() {
    }

    @Override
    public void onDiskCacheMiss() {
    }

    @Override
    public void onDiskCacheHit(CacheKey imagePipeline) {
    }

    @Override
    public void onDiskCachePut() {
    }

    @Override
    public void onDiskCacheReadFailed(CacheKey imagePipeline) {
    }

    @Override
    public void onDecodeStart() {
    }

    @Override
    public void onDecodeFinish() {
    }

    @Override
    public void onFetchStart() {
    }

    @Override
    public void onFetchFinish() {
    }

    @Override
    public void registerMemoryCache(Cache<?, ?> cache) {
    }

    @Override
    public void registerDiskCache(Cache<?, ?> cache) {

    }
}
