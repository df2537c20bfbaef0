/*
 * Sizes a cache at maxMemory/8: a 512 MiB heap gives 64 MiB. The value is clamped to
 * Integer.MAX_VALUE before the int cast.
 */
package com.norlelor.imageprovider.internal;

/**
 * Lets a cache take an eighth of the heap.
 */
public class DefaultEvictionPolicy implements Cache.EvictionPolicy {
    @Override
    public int getMaxSize() {
        return (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
    }
}
