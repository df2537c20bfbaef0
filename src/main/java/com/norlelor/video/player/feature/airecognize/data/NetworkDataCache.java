package com.norlelor.video.player.feature.airecognize.data;

import android.util.LruCache;

import com.norlelor.sdk.player.data.common.NetworkData;

public class NetworkDataCache {
    /**
     * At most three entries; the least recently used is evicted. LruCache rejects null keys and
     * values.
     */
    private LruCache<String, NetworkData> cache =  new LruCache<>(3);

    public synchronized void putCache(String key, NetworkData data) {
        cache.put(key, data);
    }

    public synchronized NetworkData getCache(String key){
        return cache.get(key);
    }
}
