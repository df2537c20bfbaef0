package com.norlelor.video.lib.share.ifmanager.bussnessIF.fingerprint;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

import tv.gitv.ptqy.security.fingerprint.callback.FingerPrintCallBack;

public interface FingerprintService extends IInterfaceWrapper {
    String getFingerPrint2(Context context);

    String getFingerPrint(Context context, FingerPrintCallBack fingerPrintCallBack);

    void saveFingerPrint(String fingerPrint);

    /**
     * getInterface returns the stub itself, so one instance is both wrapper and service.
     */
    public static abstract class FingerprintServiceStub implements FingerprintService {
        @Override // com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper
        public Object getInterface() {
            return this;
        }

        /**
         * Returns the same object cast to FingerprintService, or null for any other type. No
         * exception is thrown.
         */
        public static FingerprintService asInterface(Object obj) {
            return (obj == null || !(obj instanceof FingerprintService)) ? null : (FingerprintService) obj;
        }
    }
}
