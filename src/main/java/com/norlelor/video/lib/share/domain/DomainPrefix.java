package com.norlelor.video.lib.share.domain;

import com.norlelor.report.sdk.domain.ILogRecordDomainPrefix;
import com.norlelor.video.apm.domain.IApmDomainPrefix;

/**
 * One object serves both the log-record and the APM domain-prefix contracts.
 */
public interface DomainPrefix extends ILogRecordDomainPrefix, IApmDomainPrefix {

}
