package com.norlelor.video.lib.share.ifmanager.bussnessIF.homemode;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface HomeModeService extends IInterfaceWrapper {
    int getTabId();

    /**
     * getInterface returns the stub itself.
     */
    public static abstract class HomeModeServiceStub implements HomeModeService {
        @Override // com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper
        public Object getInterface() {
            return this;
        }

        /**
         * Returns the same object cast to HomeModeService, or null otherwise.
         */
        public static HomeModeService asInterface(Object obj) {
            return (obj == null || !(obj instanceof HomeModeService)) ? null : (HomeModeService) obj;
        }
    }
}
