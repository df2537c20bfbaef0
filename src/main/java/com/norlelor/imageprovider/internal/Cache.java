/*
 * Wraps an LruCache2 built with the given size calculator, beside an eviction policy and a
 * supplier of the image source. As a ChangeListener it answers every change event, whatever the
 * event holds, by draining the entries.
 */
package com.norlelor.imageprovider.internal;

import com.norlelor.afinal.utils.Supplier;

/**
 * A memory cache of images from an image source, sized by its SizeCalculator and trimmed as its
 * eviction policy says; a change of the source drops what it holds.
 */
public class Cache<K, V> implements ChangeListener {
    /**
     * How large the cache may grow.
     */
    public interface EvictionPolicy {
        int getMaxSize();
    }

    /**
     * Keyed by K and sized by the calculator passed in.
     */
    private final LruCache2<K, V> entries;
    private final EvictionPolicy evictionPolicy;
    private final Supplier<ImageSource> sourceSupplier;

    public Cache(SizeCalculator<V> sizeCalculator, EvictionPolicy evictionPolicy, Supplier<ImageSource> sourceSupplier) {
        this.entries = new LruCache2<K, V>(sizeCalculator);
        this.evictionPolicy = evictionPolicy;
        this.sourceSupplier = sourceSupplier;
    }

    @Override
    public void onChange(ChangeEvent event) {
        entries.drain();
    }
}
