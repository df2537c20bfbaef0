package com.norlelor.imageprovider.internal;

import com.android.internal.util.Predicate;

import javax.annotation.Nullable;

/**
 * @param <K> 键
 * @param <V> 值
 */
public interface MemoryCache<K, V> {
    
    /**
     * May return null. InstrumentedCache counts a null result as a miss.
     */
    @Nullable
    CloseableReference<V> get(K key);

    /**
     * May return null. The result is passed back unchanged to the caller of put.
     */
    @Nullable
    CloseableReference<V> put(K key, CloseableReference<V> value);

    /**
     * Counts cache entries that match the given predicate.
     */
    int countMatching(Predicate<K> predicate);

    /**
     * Removes cache entries that match the given predicate.
     */
    boolean removeMatching(Predicate<K> predicate);
}
