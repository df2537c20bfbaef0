package com.norlelor.tvapi.http.response;

import com.norlelor.tvapi.api.ApiCode;

/**
 * 代表一个http请求的响应Response
 *
 */
public final class HttpResponse {

    private int httpCode;
    private int errorCode;
    private String content;
    private String url;
    private String headers;
    private String error;
    private long costTime;

    private ApiCode apiCode;

    /**
     * Leaves every field at its default: codes and costTime 0, strings and apiCode null.
     */
    public HttpResponse() {
    }

    private HttpResponse(Builder builder) {
        this.httpCode = builder.httpCode;
        this.errorCode = builder.errorCode;
        this.content = builder.content;
        this.url = builder.url;
        this.headers = builder.headers;
        this.error = builder.error;
        this.costTime = builder.costTime;
        this.apiCode = builder.apiCode;
    }

    /**
     * get http code
     */
    public int getHttpCode() {
        return httpCode;
    }

    /**
     * get tv api error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * get raw data
     */
    public String getContent() {
        return content;
    }

    /**
     * Lets the body be replaced after build, for example once it has been processed.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public String getHeaders() {
        return headers;
    }

    public String getError() {
        return error;
    }

    /**
     * get http request cost
     */
    public long getCostTime() {
        return costTime;
    }

    public ApiCode getApiCode() {
        return apiCode;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "httpCode=" + httpCode +
                ", errorCode=" + errorCode +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", headers='" + headers + '\'' +
                ", error='" + error + '\'' +
                ", costTime=" + costTime +
                ", apiCode=" + apiCode +
                '}';
    }

    /**
     * Any field not set keeps its Java default, so callers must not assume non-null strings.
     */
    public static class Builder {
        private int httpCode;
        private int errorCode;
        private String content;
        private String url;
        private String headers;
        private String error;
        private long costTime;
        private ApiCode apiCode;

        public Builder httpCode(int httpCode) {
            this.httpCode = httpCode;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(String headers) {
            this.headers = headers;
            return this;
        }

        public Builder error(String error) {
            this.error = error;
            return this;
        }

        public Builder costTime(long costTime) {
            this.costTime = costTime;
            return this;
        }

        public Builder apiCode(ApiCode apiCode) {
            this.apiCode = apiCode;
            return this;
        }
        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }


        public HttpResponse build() {
            return new HttpResponse(this);
        }
    }

    /**
     * Error result with empty, non-null content and headers, so callers can read them without a
     * null check. costTime stays 0 and apiCode stays null.
     */
    public static HttpResponse getDefaultErrorResponse(int httpCode, int errorCode, String url, String error){
        return new HttpResponse.Builder()
                .httpCode(httpCode)
                .errorCode(errorCode)
                .url(url)
                .content("")
                .headers("")
                .error(error)
                .build();
    }
}
