package com.norlelor.tvapi.tv3;

/**
 * Error passed to callbacks. httpCode -50 marks a request with no HTTP response. code and url stay
 * null when the shorter constructors are used.
 */
public class ApiException {
    private int httpCode;
    private Exception exception;
    /*API返回错误码*/
    private String code;
    private String url;

    public ApiException(int code, Exception e) {
        this.httpCode = code;
        this.exception = e;
    }

    public ApiException(int httpCode, String code, Exception e) {
        this.httpCode = httpCode;
        this.code = code;
        this.exception = e;
    }

    public ApiException(int httpCode, String code, String url, Exception e) {
        this.httpCode = httpCode;
        this.code = code;
        this.exception = e;
        this.url = url;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {return url;}

    public Exception getException() {
        return exception;
    }

}
