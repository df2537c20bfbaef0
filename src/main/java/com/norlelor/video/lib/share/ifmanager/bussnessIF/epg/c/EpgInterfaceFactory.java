/*
 * Extends the base EPG factory so that wrappers are looked up by class name. The nested Stub
 * routes the base lookup, getInterfaceWrapper(key), to create(key), so every key is treated as a
 * class name.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.c;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * An EPG factory that builds each wrapper from its class name.
 */
public interface EpgInterfaceFactory extends com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.factory.EpgInterfaceFactory {

    /**
     * Receives the same string that was passed to getInterfaceWrapper.
     */
    IInterfaceWrapper create(String clzName);

    /**
     * Implementations supply only create; the key-based entry point forwards to it unchanged.
     */
    public static abstract class Stub extends EpgInterfaceFactoryStub implements EpgInterfaceFactory {
        @Override
        public IInterfaceWrapper getInterfaceWrapper(String key) {
            return create(key);
        }
    }
}
