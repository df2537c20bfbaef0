package com.norlelor.video.lib.share.ifmanager.bussnessIF.registry;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface Registry extends IInterfaceWrapper {

    /**
     * Also implements Callback2, so a stub can pass itself to register.
     */
    public abstract class RegistryStub implements Callback2, Registry {
        public Object getInterface() {
            return this;
        }

        public static Registry asInterface(Object interfaceOrStub) {
            // Returns null, without throwing, for null or non-Registry input.
            return (interfaceOrStub == null || !(interfaceOrStub instanceof Registry)) ? null : (Registry) interfaceOrStub;
        }
    }

    void register(Callback2 callback);

    void unregisterAll();

    /**
     * Starts following the app's active state (the home calls it once it is created): from then
     * on the registered callbacks get onStart when the app becomes active (a screen of it is
     * visible and the screen is on) and onStop when it stops being so. Calling it again does
     * nothing.
     */
    void dispatch();
}
