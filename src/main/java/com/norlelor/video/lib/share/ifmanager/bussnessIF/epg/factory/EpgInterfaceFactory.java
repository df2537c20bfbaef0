/*
 * Interface for looking up the EPG module's wrappers by a string key. Its stub returns itself from
 * getInterface and casts an object back to the factory in asInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.factory;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * Serves the wrappers of the EPG module's services by key.
 */
public interface EpgInterfaceFactory extends IInterfaceWrapper {

    /**
     * Which keys exist, and what an unknown key returns, are up to the implementer.
     */
    IInterfaceWrapper getInterfaceWrapper(String key);

    public static abstract class EpgInterfaceFactoryStub implements EpgInterfaceFactory {
        @Override
        public Object getInterface() {
            return this;
        }

        public static EpgInterfaceFactory asInterface(Object obj) {
            // Gives null for null or for any object that is not a factory; otherwise it gives the
            // same object, cast.
            return (obj == null || !(obj instanceof EpgInterfaceFactory)) ? null : (EpgInterfaceFactory) obj;
        }
    }
}
