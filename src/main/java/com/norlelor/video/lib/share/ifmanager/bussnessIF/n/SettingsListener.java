package com.norlelor.video.lib.share.ifmanager.bussnessIF.n;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface SettingsListener extends IInterfaceWrapper {

    public static abstract class SettingsListenerStub implements SettingsListener {
        /**
         * Returns null for null or a non-SettingsListener object rather than failing on the cast.
         */
        public static SettingsListener asInterface(Object obj) {
            return (obj == null || !(obj instanceof SettingsListener)) ? null : (SettingsListener) obj;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }
}
