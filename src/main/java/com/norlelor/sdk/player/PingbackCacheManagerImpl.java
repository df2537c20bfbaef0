/*
 * Lazily created singleton that passes the pingback cache switch and the special field parameters
 * straight to native methods.
 */
package com.norlelor.sdk.player;

/**
 * Java front of the native pingback cache: whether it is on, and the special fields it adds.
 */
public class PingbackCacheManagerImpl implements IPingbackCacheManager {
    private static PingbackCacheManagerImpl sInstance;

    private PingbackCacheManagerImpl() {
    }

    public static synchronized PingbackCacheManagerImpl getInstance() {
        if (sInstance == null) {
            sInstance = new PingbackCacheManagerImpl();
        }
        return sInstance;
    }

    @Override
    public void updatePBCacheDynamicSwitch(boolean enable) {
        native_updatePBCacheDynamicSwitch(enable);
    }

    @Override
    public void updatePBSpecialFieldInfo(Parameter parameter) {
        // A null parameter is dropped here, so the native side is called only with a real
        // Parameter.
        if (parameter != null) {
            native_updatePBSpecialFieldInfo(parameter);
        }
    }

    /**
     * Native methods need their library loaded first; otherwise the JVM throws
     * UnsatisfiedLinkError when they are called.
     */
    private native void native_updatePBCacheDynamicSwitch(boolean enable);

    private native void native_updatePBSpecialFieldInfo(Parameter parameter);
}
