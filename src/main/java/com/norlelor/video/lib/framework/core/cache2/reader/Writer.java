package com.norlelor.video.lib.framework.core.cache2.reader;

/**
 * ObjectFileWriter logs IO errors instead of throwing them.
 */
public interface Writer<T> {

    /**
     * 写入值，如果写入期间出现IO错误，则写入失败。
     * 
     * @param key 键
     * @param val 值
     */
    void write(String key, T val);

}
