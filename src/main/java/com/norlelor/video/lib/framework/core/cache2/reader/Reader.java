package com.norlelor.video.lib.framework.core.cache2.reader;

/**
 * Null from read covers both a missing entry and a failed read.
 */
public interface Reader<T> {

    /**
     * 缓存读取错误以null表示
     * 
     * @param key key
     * @return 读取到的值，如果当触底错误是已null表示
     */
    T read(String key);

}
