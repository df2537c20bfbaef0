package com.norlelor.video.lib.framework.core.cache2.ext;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import com.norlelor.video.lib.framework.core.cache2.config.MemoryConfig;
import com.norlelor.video.lib.framework.core.cache2.ext.base.AbstractCache;
import com.norlelor.video.lib.framework.core.cache2.ext.expiry.RemoveTask;
import com.norlelor.video.lib.framework.core.cache2.ext.expiry.TimeExpiry;
import com.norlelor.video.lib.framework.core.cache2.ext.ifs.ICache;
import com.norlelor.video.lib.framework.core.cache2.utils.CacheExecutors;
import com.norlelor.video.lib.framework.core.cache2.utils.CacheLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.Map;

//-----------memory cache------------//
class MemoryCache extends AbstractCache {
    private static final String LogTag = "MemoryCache";

    /**
     * Entries carry their own expiry; the LruCache evicts by count once maxSize is reached.
     */
    private volatile LruCache<String, MemoryEntry> lruCache;

    private MemoryCache(int maxSize) {
        lruCache = new LruCache<String, MemoryEntry>(maxSize);
    }

    static ICache create(MemoryConfig memConfig) {
        return new MemoryCache(memConfig.size);
    }

    private static class MemoryEntry {
        Object value;
        TimeExpiry expiry;

        MemoryEntry(Object value, TimeExpiry expiry) {
            this.value = value;
            this.expiry = expiry;
        }
    }

    @Override
    public <T> void put(String tag, T value) {
        put(tag, value, -1L);
    }


    @Override
    public <T> void put(String tag, T value, long periodMs) {
        if (!TextUtils.isEmpty(tag) && value != null) {

            if (periodMs < -1L || periodMs == 0) {
                periodMs = -1L;
            }

            // elapsedRealtime keeps running during sleep and does not jump when the wall clock
            // changes.
            this.lruCache.put(tag, new MemoryEntry(value, new TimeExpiry(SystemClock.elapsedRealtime(), periodMs)));
            CacheLog.debug(LogTag, "put into memory with key: " + tag + " finished");

            if (periodMs > 0) {
                RemoveTask task = new RemoveTask(this, tag);
                CacheExecutors.schedule(task, periodMs);
            }

        }
    }


    @Override
    public <T> T get(String tag, Class<T> clazz) {
        Object obj = null;

        if (!TextUtils.isEmpty(tag) && clazz != null) {
            CacheLog.debug(LogTag, "get from memory with key: " + tag);
            MemoryEntry entry = this.lruCache.get(tag);
            if (entry == null) {
                CacheLog.debug(LogTag, "you don't save an object in memory cache with key: " + tag);
                obj = null;
            } else {

                if (entry.expiry != null) {
                    TimeExpiry expiry = entry.expiry;
                    if (expiry.isExpired()) {
                        CacheLog.debug(LogTag, "the object you saved with key: " + tag + " was expired");
                        this.lruCache.remove(tag);
                        return (T) null;
                    }
                }

                try {
                    obj = clazz.cast(entry.value);
                    CacheLog.debug(LogTag, "get from memory with key: " + tag + " result is ok?" + (obj != null));
                } catch (Exception e) {
                    CacheLog.logError(LogTag, "get from memory exception happens: " + e.getMessage());
                }
            }


        }
        return (T) obj;
    }


    @Override
    public final <T> Observable<T> getObservable(final String tag, final Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                T value = get(tag, clazz);
                if (value != null) {
                    emitter.onNext(value);
                }
                emitter.onComplete();
            }
        });
    }


    @Override
    public boolean remove(String tag) {
        this.lruCache.remove(tag);
        CacheLog.debug(LogTag, "remove from memory with key: " + tag + " success");
        return true;
    }


    @Override
    public void removeAll() {
        this.lruCache.evictAll();
    }


    @Override
    public void remove(List<String> tagList) {
        if (tagList != null && tagList.size() > 0) {
            synchronized (tagList) {
                for (String tag : tagList) {
                    remove(tag);
                }
            }
        }
    }



    @Override
    public long size() {
        return this.lruCache.size();
    }


    @Override
    public boolean isCached(String tag) {
        MemoryEntry entry = this.lruCache.get(tag);
        return entry != null;
    }


    @Override
    public ICache getMemoryCache() {
        return this;
    }


    @Override
    public <T> void putAll(Map<String, T> data) {
        if (data != null && data.size() > 0) {
            synchronized (data) {
                for (Map.Entry<String, T> entry : data.entrySet()) {
                    put(entry.getKey(), entry.getValue());
                }
            }
        }
    }


    @Override
    public <T> void updateAll(Map<String, T> data) {
        removeAll();
        putAll(data);
    }

}
