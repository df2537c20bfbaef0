package com.norlelor.video.lib.share.ifmanager.bussnessIF.tob;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface IToBInterfaceProvider extends IInterfaceWrapper {

    public static abstract class IToBInterfaceProviderStub implements IToBInterfaceProvider {
        /**
         * Casting only: null or a foreign object yields null, so callers must null-check the
         * result.
         */
        public static IToBInterfaceProvider asInterface(Object target) {
            if (target == null || !(target instanceof IToBInterfaceProvider)) {
                return null;
            } else {
                return (IToBInterfaceProvider)target;
            }
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }

    IInterfaceWrapper getService(String name);

}
