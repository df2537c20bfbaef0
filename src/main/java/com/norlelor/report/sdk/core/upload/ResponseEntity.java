package com.norlelor.report.sdk.core.upload;

/**
 * Only failCode starts null; callers that compare it directly need it set.
 */
public final class ResponseEntity {

    public String message = "";

    public String failCode;

    public String detail = "";

    public String extra = "";
}
