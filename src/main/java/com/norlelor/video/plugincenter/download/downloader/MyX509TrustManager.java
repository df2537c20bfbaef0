/*
 * Wraps the first X509 trust manager of the default TrustManagerFactory and forwards every check
 * to it. When that manager cannot be obtained, every client and server check fails and no issuers
 * are accepted, so connections are refused rather than trusted.
 */
package com.norlelor.video.plugincenter.download.downloader;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust decisions of https downloads: those of the platform's default trust store.
 */
class MyX509TrustManager implements X509TrustManager {
    private X509TrustManager mDefault;

    MyX509TrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    mDefault = (X509TrustManager) manager;
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure here, such as an unknown algorithm, leaves no delegate; the checks below
            // then throw.
            mDefault = null;
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (mDefault == null) {
            throw new CertificateException("no trust store");
        }
        mDefault.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (mDefault == null) {
            throw new CertificateException("no trust store");
        }
        mDefault.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array, not null, when there is no delegate.
        return mDefault == null ? new X509Certificate[0] : mDefault.getAcceptedIssuers();
    }
}
