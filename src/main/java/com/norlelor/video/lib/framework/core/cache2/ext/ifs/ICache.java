package com.norlelor.video.lib.framework.core.cache2.ext.ifs;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Typed key-value cache API; callers pass the expected class to get and getObservable. Since get
 * may return null for an entry, callers must check the result.
 */
public interface ICache extends ICommon, ITransformer {

    /**
     * @param key   key
     * @param clazz clazz
     * @param <T>   T
     * @return may return null
     */
    <T> T get(String key, Class<T> clazz);

    /**
     * @param key   key
     * @param value value
     * @param <T>   T
     */
    <T> void put(String key, T value);

    /**
     * @param key     key
     * @param value   value
     * @param timeOut timeout
     * @param <T>     T
     */
    <T> void put(String key, T value, long timeOut);

    /**
     * @param map map which contains the entries wanted to be put
     * @param <T> T
     */
    <T> void putAll(Map<String, T> map);

    /**
     * update the values of the keys in the map
     *
     * @param map map
     * @param <T> T
     */
    <T> void updateAll(Map<String, T> map);

    <T> Observable<T> getObservable(String key, Class<T> isList);


}
