/*
 * Keeps one shared domain prefix that any thread may replace at any time.
 */
package com.norlelor.video.apm.domain;

/**
 * Hands the apm reporters their domains through the prefix the app sets; without one the domain
 * stays as it is.
 */
public class DomainProvider {
    private static final DomainProvider INSTANCE = new DomainProvider();
    private volatile IApmDomainPrefix domainPrefix;

    public static DomainProvider getInstance() {
        return INSTANCE;
    }

    public void setDomainPrefix(IApmDomainPrefix domainPrefix) {
        this.domainPrefix = domainPrefix;
    }

    public String getReplacedDomain(String domain) {
        // Read once into a local, so the null check and the call use the same prefix.
        IApmDomainPrefix prefix = domainPrefix;
        return prefix != null ? prefix.getReplacedDomain(domain) : domain;
    }
}
