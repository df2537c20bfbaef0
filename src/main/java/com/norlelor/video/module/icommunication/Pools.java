/*
 * Holds the bean pool classes. SynchronizedPool extends the support library pool, which
 * synchronizes acquire and release.
 */
package com.norlelor.video.module.icommunication;

/**
 * Object pools of the module beans.
 */
public final class Pools {

    public static class SynchronizedPool<T> extends android.support.v4.util.Pools.SynchronizedPool<T> {
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }
    }
}
