package com.norlelor.tvapi.api;

/**
 * A plain value holder, not a Throwable, so it is passed along rather than thrown. Any underlying
 * exception is kept in throwable.
 */
public class ApiException {

    /**
     * http状态码
     */
    private int httpCode;

    /**
     * 自定义的错误码
     */
    private int errorCode;

    /**
     * 请求的url
     */
    private String url;

    /**
     * http错误信息
     */
    private String error;

    /**
     * 响应内容
     */
    private String response;

    /**
     * 异常栈
     */
    private Throwable throwable;

    /**
     * @param httpCode   http状态码
     * @param errorCode  自定义错误码
     * @param url        请求的url
     * @param error      错误信息
     * @param throwable  异常栈
     * @param response   响应内容
     */
    public ApiException(int httpCode, int errorCode, String url, String error, Throwable throwable, String response) {
        // No argument is checked, so any of them may be null.
        this.httpCode = httpCode;
        this.errorCode = errorCode;
        this.url = url;
        this.error = error;
        this.throwable = throwable;
        this.response = response;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getUrl() {
        return url;
    }

    public String getError() {
        return error;
    }

    public String getResponse() {
        return response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        // Leaves out throwable, so no stack trace appears. The response is printed in full.
        return "ApiException{" +
                "httpCode=" + httpCode +
                ", errorCode=" + errorCode +
                ", url='" + url + '\'' +
                ", error='" + error + '\'' +
                ", response='" + response + '\'' +
                '}';
    }
}
