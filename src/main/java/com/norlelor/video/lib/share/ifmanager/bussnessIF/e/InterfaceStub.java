package com.norlelor.video.lib.share.ifmanager.bussnessIF.e;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface InterfaceStub extends IInterfaceWrapper {
    public static abstract class InterfaceStubImpl implements InterfaceStub {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns the argument as an InterfaceStub, or null when it is null or of another type.
         */
        public static InterfaceStub asInterface(Object object) {
            if (object != null && (object instanceof InterfaceStub)) {
                return (InterfaceStub) object;
            }
            return null;
        }
    }
}
