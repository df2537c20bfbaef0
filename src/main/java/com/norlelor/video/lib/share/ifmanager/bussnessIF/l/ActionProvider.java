package com.norlelor.video.lib.share.ifmanager.bussnessIF.l;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface ActionProvider extends IInterfaceWrapper {

    public static abstract class ActionProviderStub implements ActionProvider {
        /**
         * Returns null for null or a non-ActionProvider object instead of failing on the cast.
         */
        public static ActionProvider asInterface(Object obj) {
            return (obj == null || !(obj instanceof ActionProvider)) ? null : (ActionProvider) obj;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }

    ActionHolder[] getActionHolder();
}
