/*
 * Process-wide singleton map from string key to IInterfaceWrapper. register, registerFactory and
 * putWrapper all do the same put, so a later call for a key replaces the earlier wrapper.
 */
package com.norlelor.video.lib.share.ifmanager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the service wrappers and the factories by key.
 */
public class InterfaceManager {

    private static final InterfaceManager sInstance = new InterfaceManager();

    /**
     * A HashMap reached only through synchronized methods, so every read and write locks on the
     * singleton.
     */
    private final Map<String, IInterfaceWrapper> mWrappers = new HashMap<String, IInterfaceWrapper>();

    public static InterfaceManager getInstance() {
        return sInstance;
    }

    public synchronized void register(String key, IInterfaceWrapper wrapper) {
        mWrappers.put(key, wrapper);
    }

    /** Registers a factory that serves other keys; it is kept like any wrapper. */
    public synchronized void registerFactory(String key, IInterfaceWrapper factory) {
        mWrappers.put(key, factory);
    }

    public synchronized IInterfaceWrapper getWrapper(String key) {
        return mWrappers.get(key);
    }

    public synchronized void putWrapper(String key, IInterfaceWrapper wrapper) {
        mWrappers.put(key, wrapper);
    }

    /**
     * Drops every wrapper, factories included. getWrapper then returns null for every key until it
     * is registered again.
     */
    public synchronized void release() {
        mWrappers.clear();
    }
}
