/*
 * Holds decoded images in an LruCache of reference-counted CloseableReferences, and writes
 * downloaded bytes to ImageCacheManager's disk store. The cache owns one reference per entry and
 * closes it whenever LruCache drops that entry; callers get their own clones and close those
 * themselves. An enabled flag gates reads and writes, and turning it off empties the cache.
 */
package com.norlelor.afinal.bitmap.core;

import android.util.LruCache;

import com.norlelor.afinal.bitmap.core.memory.BitmapCounter;
import com.norlelor.download.base.FileRequest;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.internal.BitmapCacheValue;
import com.norlelor.imageprovider.internal.CacheValue;
import com.norlelor.imageprovider.internal.CloseableReference;
import com.norlelor.imageprovider.internal.ImageCacheManager;
import com.norlelor.imageprovider.internal.ImageResult;
import com.norlelor.imageprovider.internal.ImmutableQualityInfo;
import com.norlelor.imageprovider.internal.ResultListener;
import com.norlelor.imageprovider.util.ImageUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

/**
 * Memory cache of decoded images (keyed by ImageUtils.generateMemoryCacheKey, sized in bytes)
 * and the disk cache of their downloaded bytes.
 */
public class BitmapCache {
    private final LruCache<String, CloseableReference<CacheValue>> memoryCache;
    /**
     * volatile, so a change made on one thread is seen by other threads that check it.
     */
    private volatile boolean memoryCacheEnabled = true;

    public BitmapCache(int maxSizeInBytes) {
        // LruCache rejects a max size of 0 or less, so Math.max lifts such input to 1.
        memoryCache = new LruCache<String, CloseableReference<CacheValue>>(Math.max(1, maxSizeInBytes)) {
            @Override
            protected int sizeOf(String key, CloseableReference<CacheValue> value) {
                // An open entry counts its bytes, and anything else counts 1, so no entry weighs
                // 0: a zero-byte image still takes one unit of the limit.
                return value.isOpen() ? Math.max(1, value.get().getSizeInBytes()) : 1;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, CloseableReference<CacheValue> oldValue, CloseableReference<CacheValue> newValue) {
                // LruCache calls this on eviction, on remove, on evictAll and when a put replaces
                // an entry, so the cache's own reference is closed on every way out.
                CloseableReference.closeSafely(oldValue);
            }
        };
    }

    public void setMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        if (!enabled) {
            clearMemoryCache();
        }
    }

    public void setMaxSize(int maxSizeInBytes) {
        memoryCache.resize(Math.max(1, maxSizeInBytes));
    }

    /**
     * Drops the cached images of url, at any size.
     */
    public void remove(String url) {
        if (url == null) {
            return;
        }
        // snapshot() returns a copy, so removing keys while looping over it does not disturb the
        // loop.
        for (String key : memoryCache.snapshot().keySet()) {
            // Matches the url itself or the url followed by "_"; a longer url that only starts
            // with this one is kept unless the next character is "_".
            if (key.equals(url) || key.startsWith(url + "_")) {
                memoryCache.remove(key);
            }
        }
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    /**
     * A new reference (the caller closes it) to the cached image of the request, or null.
     */
    public CloseableReference<CacheValue> getCloseableReferenceFromMemoryCache(ImageRequest request) {
        // A disabled cache, or a request that opts out of memory caching, gets null rather than a
        // hit.
        if (!memoryCacheEnabled || !request.isCacheInMemory()) {
            return null;
        }
        CloseableReference<CacheValue> cached = memoryCache.get(ImageUtils.generateMemoryCacheKey(request));
        // The caller gets a reference of its own, or null on a miss, while the cache keeps its
        // entry's reference open.
        return CloseableReference.cloneOrNull(cached);
    }

    /**
     * Keeps the image; reference is the caller's hold on it (taken over, and closed if it isn't
     * kept), or null to make a new one.
     */
    public void addToMemoryCache(ImageRequest request, ImageResult result, CloseableReference<CacheValue> reference) {
        if (!memoryCacheEnabled || !request.isCacheInMemory() || result == null || result.getBitmap() == null) {
            // Every refused case still closes the passed reference, because ownership moved to
            // this method.
            CloseableReference.closeSafely(reference);
            return;
        }
        // When the caller passes no reference, a heap one is made, and closing it frees nothing.
        CloseableReference<CacheValue> value = reference != null ? reference : getCloseableImageReference4Art(result);
        // A put over an existing key hands the old reference to entryRemoved, which closes it.
        memoryCache.put(ImageUtils.generateMemoryCacheKey(request), value);
    }

    /**
     * Writes the downloaded bytes of the request's image to the disk cache.
     */
    public void addToDiskCache(ImageRequest request, byte[] data) {
        if (!request.isCacheInDisk() || data == null) {
            return;
        }
        // The file is keyed by toFileRequest, the same key that BitmapProcess.getFromDisk uses to
        // look it up.
        ImageCacheManager.getInstance().saveStream(toFileRequest(request), new BufferedInputStream(new ByteArrayInputStream(data)));
    }

    /**
     * A reference to a Java heap image: closing it frees nothing, the collector does.
     */
    public static CloseableReference<CacheValue> getCloseableImageReference4Art(ImageResult result) {
        return wrap(result, new ResultListener<ImageResult>() {
            @Override
            public void onResult(ImageResult released) {
            }
        });
    }

    /**
     * A reference to an ashmem image: when the last holder closes it, its bitmap is released.
     */
    public static CloseableReference<CacheValue> getCloseableImageReference4Dalvik(ImageResult result) {
        return wrap(result, new ResultListener<ImageResult>() {
            @Override
            public void onResult(ImageResult released) {
                BitmapCounter.getInstance().release(released);
            }
        });
    }

    private static CloseableReference<CacheValue> wrap(ImageResult result, ResultListener<ImageResult> releaser) {
        CloseableReference<ImageResult> bitmapReference = CloseableReference.of(result, releaser);
        try {
            return CloseableReference.<CacheValue>of(new BitmapCacheValue(bitmapReference, ImmutableQualityInfo.FULL_QUALITY, 0, 0));
        } finally {
            // Closes this method's own hold on bitmapReference both on return and when building
            // the value fails.
            CloseableReference.closeSafely(bitmapReference);
        }
    }

    static FileRequest toFileRequest(ImageRequest request) {
        // The key is built from the request's real url and its save path; writes and reads must
        // build it the same way to meet.
        FileRequest fileRequest = new FileRequest(request.getRealUrl());
        fileRequest.setSavePath(request.getSavePath());
        return fileRequest;
    }
}
