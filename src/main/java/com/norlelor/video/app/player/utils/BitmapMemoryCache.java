package com.norlelor.video.app.player.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;

public class BitmapMemoryCache {
    private static volatile BitmapMemoryCache instance;
    private final LruCache<String, Bitmap> cache;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static BitmapMemoryCache getInstance() {
        if (instance == null) {
            synchronized (BitmapMemoryCache.class) {
                if (instance == null) {
                    instance = new BitmapMemoryCache();
                }
            }
        }
        return instance;
    }

    private BitmapMemoryCache() {
        int maxMemory = ((int) (Runtime.getRuntime().maxMemory() / 1024));
        int cacheSize = FunctionModeTool.get().getPlayerBitmapMemoryCacheSize();
        // Capacity is taken as KB because sizeOf counts KB, e.g. a 100x100 ARGB_8888 bitmap is
        // 40000 bytes, counted as 39.
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return getBitmapSize(key, value);
            }

            protected int getBitmapSize(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public void putBitmap(String key, Bitmap bitmap) {
        // LruCache rejects a null key or bitmap and evicts least recently used entries once the KB
        // total exceeds capacity.
        cache.put(key, bitmap);
    }
}
