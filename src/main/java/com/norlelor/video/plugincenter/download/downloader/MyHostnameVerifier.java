/*
 * Delegates every check to the platform default verifier, so https downloads get the same host
 * name rules as ordinary connections.
 */
package com.norlelor.video.plugincenter.download.downloader;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Host name checks of https downloads: those of the platform's default verifier.
 */
class MyHostnameVerifier implements HostnameVerifier {
    /**
     * Captured once when the class loads; a default verifier installed later is not seen.
     */
    private static final HostnameVerifier DEFAULT = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return DEFAULT.verify(hostname, session);
    }
}
