package com.norlelor.video.lib.share.ifimpl.fingerprint;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.fingerprint.FingerprintService;

public class FingerPrintCreator {
    /**
     * Returns a new FingerPrintHelper on every call; no instance is kept here.
     */
    public static FingerprintService create() {
        return new FingerPrintHelper();
    }
}
