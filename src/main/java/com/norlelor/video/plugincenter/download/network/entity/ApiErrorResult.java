package com.norlelor.video.plugincenter.download.network.entity;

/**
 * Error response for api call.
 */
public class ApiErrorResult extends ApiResult {
    public String code = "";
    public String msg = "";

    /**
     * With this constructor, code and msg stay empty strings rather than null, and the inherited
     * fields keep their defaults.
     */
    public ApiErrorResult() {
    }

    public ApiErrorResult(int httpCode, int errorCode, String errMsg, String code, String msg) {
        super(httpCode, errorCode, errMsg);
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ApiErrorResult{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", httpCode=" + httpCode +
                ", errorCode=" + errorCode +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
