/*
 * Adds only a constructor that passes the size limit to the parent pool, so every pooling
 * behaviour is the parent's.
 */
package com.norlelor.video.lib.share.pingback2.utils;

/** The thread-safe pool of ObjectPools, under the name the pingback actions use. */
public class SynchronizedObjectPool<T> extends ObjectPools.SynchronizedObjectPool<T> {

    public SynchronizedObjectPool(int maxPoolSize) {
        super(maxPoolSize);
    }
}
