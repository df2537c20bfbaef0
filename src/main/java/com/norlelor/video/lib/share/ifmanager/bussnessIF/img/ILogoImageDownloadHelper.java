package com.norlelor.video.lib.share.ifmanager.bussnessIF.img;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface ILogoImageDownloadHelper extends IInterfaceWrapper {
    boolean isSupportLogo();

    boolean isSupportVipLogo();

    /**
     * getInterface returns the stub itself.
     */
    public static abstract class LogoImageDownloadHelperStub implements ILogoImageDownloadHelper {
        @Override // com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper
        public Object getInterface() {
            return this;
        }

        /**
         * Returns the same object cast to ILogoImageDownloadHelper, or null otherwise.
         */
        public static ILogoImageDownloadHelper asInterface(Object obj) {
            return (obj == null || !(obj instanceof ILogoImageDownloadHelper)) ? null : (ILogoImageDownloadHelper) obj;
        }
    }
}
