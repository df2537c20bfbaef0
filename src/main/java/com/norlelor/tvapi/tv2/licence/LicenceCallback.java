package com.norlelor.tvapi.tv2.licence;

/**
 * Told about the outcome of a device licence check (LicenceManager.report).
 */
public interface LicenceCallback {

    /** The licence was found valid: waiting requests may go. */
    void onLicenceReady();

    /** The licence was refused (errorCode, errorMessage from the server; url of the check). */
    void onLicenceRefused(String errorCode, String errorMessage, String url);
}
