/*
 * Public, mutable fields; the no-argument constructor leaves both codes at 0 and the message empty
 * rather than null.
 */
package com.norlelor.video.plugincenter.download.network.entity;

/**
 * Outcome of an api call: the HTTP code, the client-side error code and its message.
 */
public class ApiResult {
    public int httpCode;
    public int errorCode;
    public String errMsg = "";

    public ApiResult() {
    }

    public ApiResult(int httpCode, int errorCode, String errMsg) {
        this.httpCode = httpCode;
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }
}
