package com.norlelor.report.sdk.domain;

/**
 * Gives chance to replace a domain.
 */
public class DomainProvider implements ILogRecordDomainPrefix {

    private ILogRecordDomainPrefix provider;

    public static DomainProvider getInstance() {
        return DomainProvider.Holder.instance;
    }

    public void init(ILogRecordDomainPrefix provider) {
        this.provider = provider;
    }

    /**
     * Without a prior init call, or after init(null), the package name comes back unchanged.
     */
    @Override
    public String getReplacedDomain(String packageName) {
        return provider != null ? provider.getReplacedDomain(packageName) : packageName;
    }

    private DomainProvider() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the singleton is created lazily
     * and only once without locking.
     */
    private static class Holder {
        private static final DomainProvider instance = new DomainProvider();
    }
}
