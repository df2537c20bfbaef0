package com.norlelor.video.lib.framework.core.cache;

/**
 * String-keyed cache; put replaces any value under the same key.
 */
public interface Cache<T> {

    void put(String key, T val);

    T get(String key);

}
