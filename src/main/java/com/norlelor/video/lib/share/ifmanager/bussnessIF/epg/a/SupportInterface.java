package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.a;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface SupportInterface extends IInterfaceWrapper {
    public static abstract class SupportInterfaceImpl implements SupportInterface {
        /**
         * This base has no getInterface, so concrete subclasses must provide it.
         */
        public static SupportInterface asInterface(Object obj) {
            if(obj == null || !(obj instanceof SupportInterface))
                return null;
            return (SupportInterface)obj;
        }
    }
}
