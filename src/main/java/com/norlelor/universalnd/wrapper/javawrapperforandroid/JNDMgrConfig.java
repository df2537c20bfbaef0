/*
 * A plain holder of manager settings. The no-argument constructor gives domainType 0, a pool of 1
 * to 4 threads, a 10000 ms idle time, no pingback and an empty prefix. The six-argument form
 * leaves bReplaceAllDomainPrefix false; the seven-argument form sets it after delegating.
 */
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

/**
 * Settings of a {@link JNDMgr}: which domains it diagnoses (domainType), its thread pool, and
 * the prefix of the platform's domains.
 */
public class JNDMgrConfig {
    public int domainType;
    public int minPoolSize;
    public int maxPoolSize;
    /** Milliseconds an idle pool thread is kept. */
    public long threadIdleTime;
    public boolean usePingback;
    public String sCustomDomainPrefix;
    /** Put the prefix before every domain, not only the platform's own. */
    public boolean bReplaceAllDomainPrefix;

    public JNDMgrConfig() {
        // Threads idle for 10000 ms, that is 10 seconds, are released.
        this(0, 1, 4, 10000L, false, "");
    }

    public JNDMgrConfig(int domainType, int minPoolSize, int maxPoolSize, long threadIdleTime,
                        boolean usePingback, String customDomainPrefix) {
        this.domainType = domainType;
        this.minPoolSize = minPoolSize;
        this.maxPoolSize = maxPoolSize;
        this.threadIdleTime = threadIdleTime;
        this.usePingback = usePingback;
        // A null prefix becomes "", so the field is never null after construction.
        this.sCustomDomainPrefix = customDomainPrefix != null ? customDomainPrefix : "";
    }

    public JNDMgrConfig(int domainType, int minPoolSize, int maxPoolSize, long threadIdleTime,
                        boolean usePingback, String customDomainPrefix, boolean replaceAllDomainPrefix) {
        this(domainType, minPoolSize, maxPoolSize, threadIdleTime, usePingback, customDomainPrefix);
        // Set after the delegated constructor, which does not touch it.
        this.bReplaceAllDomainPrefix = replaceAllDomainPrefix;
    }
}
