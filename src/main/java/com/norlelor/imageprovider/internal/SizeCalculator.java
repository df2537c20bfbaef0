package com.norlelor.imageprovider.internal;

/**
 * @param <V> 值
 */
public interface SizeCalculator<V> {
    
    /**
     * Returns the weight of one value. The unit is left to the implementation.
     */
    public int weigh(V value);
}
