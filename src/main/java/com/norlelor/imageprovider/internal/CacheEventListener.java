package com.norlelor.imageprovider.internal;

/**
 * Receives cache statistics. onHit gets the key that was looked up.
 */
public interface CacheEventListener<K> {

    void onMiss();
    
    void onHit(K key);

    void onPut();
}
