/*
 * Maps a report domain to the one actually used.
 */
package com.norlelor.video.apm.domain;

/**
 * Replaces the domain of the apm report urls, e.g. for another region's servers.
 */
public interface IApmDomainPrefix {
    String getReplacedDomain(String domain);
}
