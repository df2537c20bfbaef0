package com.norlelor.imageprovider.internal;

import com.android.internal.util.Predicate;

/**
 * Decorator that reports each lookup and store to the listener. countMatching and removeMatching
 * pass straight through and are not reported.
 */
public class InstrumentedCache<K, V> implements MemoryCache<K, V> {
    private final MemoryCache<K, V> delegate;
    // 缓存统计监听
    private final CacheEventListener listener;

    public InstrumentedCache(MemoryCache<K, V> memoryCache, CacheEventListener cacheEventListener) {
        
        delegate = memoryCache;
        listener = cacheEventListener;
    }

    @Override
    public CloseableReference<V> get(K key) {
        final CloseableReference<V> result = delegate.get(key);
        // A null reference from the delegate counts as a miss. Any non-null reference counts as a
        // hit for the requested key.
        if (result == null) {
            listener.onMiss();
        } else {
            listener.onHit(key);
        }
        return result;
    }

    @Override
    public CloseableReference<V> put(K key, CloseableReference<V> ref) {
        // The put is reported before delegating, so it is counted even if the delegate throws.
        listener.onPut();
        return delegate.put(key, ref);
    }

    @Override
    public int countMatching(Predicate<K> p) {
        return delegate.countMatching(p);
    }

    @Override
    public boolean removeMatching(Predicate<K> p) {
        return delegate.removeMatching(p);
    }
}
