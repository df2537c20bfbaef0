package com.norlelor.imageprovider.internal;

import com.android.internal.util.Predicate;
import com.norlelor.afinal.bitmap.core.common.VisibleForTesting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;
import javax.annotation.concurrent.ThreadSafe;

/**
 * An insertion-ordered map whose total weight comes from SizeCalculator. It never evicts by
 * itself; callers trim it with getEldestKey and remove.
 */
@ThreadSafe
public class LruCache2<K, V> {
    private final SizeCalculator<V> sizer;

    @GuardedBy("this") private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();
    @GuardedBy("this") private int currentSize = 0;

    public LruCache2(final SizeCalculator<V> sizer) {
        this.sizer = sizer;
    }

    @VisibleForTesting
    synchronized ArrayList<K> getKeys() {
        return new ArrayList<K>(map.keySet());
    }

    @VisibleForTesting
    synchronized ArrayList<V> getValues() {
        return new ArrayList<V>(map.values());
    }

    public synchronized int count() {
        return map.size();
    }

    public synchronized int getCurrentSize() {
        return currentSize;
    }

    @Nullable
    public synchronized K getEldestKey() {
        // This is the least recently put key, since put reinserts the key at the end.
        return map.isEmpty() ? null : map.keySet().iterator().next();
    }

    public synchronized ArrayList<Map.Entry<K, V>> filterEntries(@Nullable Predicate<K> predicate) {
        ArrayList<Map.Entry<K, V>> list = new ArrayList<Map.Entry<K, V>>(map.entrySet().size());
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if ((predicate == null) || predicate.apply(entry.getKey())) {
                list.add(entry);
            }
        }
        return list;
    }

    public synchronized boolean containsKey(final K key) {
        return map.containsKey(key);
    }

    @Nullable
    public synchronized V get(final K key) {
        return map.get(key);
    }

    @Nullable
    public synchronized V put(final K key, final V value) {
        // removing first moves the key to the end of the insertion order
        final V oldValue = map.remove(key);
        // When the key was absent, oldValue is null, which weighs 0.
        currentSize -= sizeOf(oldValue);
        map.put(key, value);
        currentSize += sizeOf(value);
        return oldValue;
    }

    @Nullable
    public synchronized V remove(final K key) {
        final V value = map.remove(key);
        currentSize -= sizeOf(value);
        return value;
    }

    /**
     * A null predicate matches every key.
     */
    public synchronized ArrayList<V> removeMatching(@Nullable Predicate<K> predicate) {
        ArrayList<V> list = new ArrayList<V>();
        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, V> entry = iterator.next();
            if ((predicate == null) || predicate.apply(entry.getKey())) {
                list.add(entry.getValue());
                currentSize -= sizeOf(entry.getValue());
                // Removing through the iterator avoids ConcurrentModificationException during the
                // loop.
                iterator.remove();
            }
        }
        return list;
    }

    public synchronized ArrayList<V> drain() {
        ArrayList<V> values = new ArrayList<V>(map.values());
        map.clear();
        currentSize = 0;
        return values;
    }

    private int sizeOf(final V value) {
        // The weight of a stored value must not change, because removal subtracts its current
        // weigh() result and a different figure would leave currentSize wrong.
        return value == null ? 0 : sizer.weigh(value);
    }
}
