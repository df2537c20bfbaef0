package com.norlelor.video.lib.share.ifmanager.bussnessIF.homemode;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface IHomeModeHelper extends IInterfaceWrapper {
    String getLastProxyType();

    String getProxyType();

    boolean isAgedMode();

    boolean isChildMode();

    boolean isNormalMode();

    void saveNextStartModeToSp(String mode);

    /**
     * getInterface returns the stub itself, so one instance is both wrapper and service.
     */
    public static abstract class HomeModeHelperStub implements IHomeModeHelper {
        @Override // com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper
        public Object getInterface() {
            return this;
        }

        /**
         * Returns the same object cast to IHomeModeHelper, or null otherwise.
         */
        public static IHomeModeHelper asInterface(Object obj) {
            return (obj == null || !(obj instanceof IHomeModeHelper)) ? null : (IHomeModeHelper) obj;
        }
    }
}
