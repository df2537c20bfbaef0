/*
 * Each method marks one event. The cache hits and the failed disk read carry the CacheKey
 * involved, and the register methods hand over the memory and disk Cache objects.
 */
package com.norlelor.imageprovider.internal;

/**
 * Follows the steps of image requests: the caches, decoding and fetching.
 */
public interface ImageRequestListener {
    void onCacheMiss();

    void onCacheHit(CacheKey key);

    void onCachePut();

    void onDiskCacheMiss();

    void onDiskCacheHit(CacheKey key);

    void onDiskCachePut();

    void onDiskCacheReadFailed(CacheKey key);

    void onDecodeStart();

    void onDecodeFinish();

    void onFetchStart();

    void onFetchFinish();

    void registerMemoryCache(Cache<?, ?> cache);

    void registerDiskCache(Cache<?, ?> cache);
}
