package com.norlelor.report.sdk.domain;

/**
 * Lets the app replace the domains the log-record SDK talks to (for example with a prefixed
 * variant for a partner platform).
 */
public interface ILogRecordDomainPrefix {

    /** The domain (or url) to use instead of domain; domain itself to keep it. */
    String getReplacedDomain(String domain);
}
