/*
 * A plain mutable record with no checks. Every field, including the HTTP code, is a string that
 * stays null until set.
 */
package com.norlelor.video.lib.share.uikit2.data.data.Model;

/** A failed request as the home keeps it: the server's code, the HTTP code, the url, the message. */
public class ApiExceptionModel {
    private String apiCode;
    private String httpCode;
    private String errorUrl;
    private String errorMessage;

    public String getApiCode() {
        return apiCode;
    }

    public void setApiCode(String apiCode) {
        this.apiCode = apiCode;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Null fields print as "null", so the text always names all four fields, even for an error
        // that filled only some of them.
        return "ApiExceptionModel{apiCode=" + apiCode + ", httpCode=" + httpCode + ", errorUrl=" + errorUrl + ", errorMessage=" + errorMessage + "}";
    }
}
