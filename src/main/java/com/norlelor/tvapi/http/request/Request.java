package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.headers.HttpHeaders;
import com.norlelor.tvapi.http.url.HttpUrl;
import com.norlelor.tvapi.params.ApiItemConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;

/**
 * Immutable snapshot of one call; every field is copied once from the Builder, and build() checks
 * nothing, so any field may be null or 0.
 */
public final class Request {

    private final int requestId;
    private final String url;
    private final String method;
    private final HttpHeaders headers;
    private final FormBody body;
    private final String bodyString;
    private final JAPIGroup japiGroup;
    private final HttpUrl httpUrl;
    private final ApiItemConfig apiItemConfig;

    private final String tag;
    private final int callId;
    private final boolean fullPrint;

    private Request(Builder builder) {
        requestId = builder.requestId;
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        body = builder.formBody;
        bodyString = builder.bodyString;
        japiGroup = builder.japiGroup;
        httpUrl = builder.httpUrl;
        apiItemConfig = builder.apiItemConfig;
        tag = builder.tag;
        callId = builder.callId;
        fullPrint = builder.fullPrint;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public HttpHeaders headers() {
        return headers;
    }

    public FormBody body() {
        return body;
    }

    public String bodyString() {
        return bodyString;
    }

    public HttpUrl httpUrl() {
        return httpUrl;
    }

    public JAPIGroup japiGroup() {
        return japiGroup;
    }

    public ApiItemConfig apiItemConfig() {
        return apiItemConfig;
    }

    public String getTag() {
        return tag;
    }

    public int getCallId() {
        return callId;
    }

    public boolean isFullPrint() {
        return fullPrint;
    }

    /**
     * Starts a Builder preloaded with this request's values, for making a changed copy.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Request{" +
                "requestId=" + requestId +
                ", url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", header=" + headers +
                ", body=" + body +
                ", httpUrl=" + httpUrl +
                ", japiGroup=" + japiGroup +
                ", apiItemConfig=" + apiItemConfig +
                ", tag='" + tag + '\'' +
                '}';
    }

    /**
     * Plain setters with no checks; unset ints stay 0 and unset references stay null.
     */
    public static final class Builder {

        private int requestId;
        private String url;
        private String method;
        private HttpHeaders headers;
        private JAPIGroup japiGroup;
        private HttpUrl httpUrl;
        private ApiItemConfig apiItemConfig;
        private String tag;
        private int callId;
        private String bodyString;
        private FormBody formBody;
        private boolean fullPrint;

        public Builder() {
        }

        /**
         * Copies references, not contents, so the new Builder and this request share the same
         * HttpHeaders, FormBody and other objects.
         */
        public Builder(Request request) {
            this.requestId = request.requestId;
            this.url = request.url;
            this.method = request.method;
            this.headers = request.headers;
            this.japiGroup = request.japiGroup;
            this.httpUrl = request.httpUrl;
            this.apiItemConfig = request.apiItemConfig;
            this.tag = request.tag;
            this.callId = request.callId;
            this.bodyString = request.bodyString;
            this.formBody = request.body;
            this.fullPrint = request.fullPrint;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(HttpHeaders headers) {
            this.headers = headers;
            return this;
        }

        public Builder jApiGroup(JAPIGroup japiGroup) {
            this.japiGroup = japiGroup;
            return this;
        }

        /**
         * Creates the header map on first use. If headers came from headers() or a copied request,
         * put() adds to that shared object and so also changes its other holders.
         */
        public Builder addHeader(String key, String value) {
            if (this.headers == null) {
                this.headers = new HttpHeaders();
            }
            headers.put(key, value);
            return this;
        }


        public Builder fullPrint(boolean fullPrint) {
            this.fullPrint = fullPrint;
            return this;
        }

        public Builder bodyString(String bodyString) {
            this.bodyString = bodyString;
            return this;
        }

        public Builder formBody(FormBody formBody) {
            this.formBody = formBody;
            return this;
        }

        public Builder httpUrl(HttpUrl httpUrl) {
            this.httpUrl = httpUrl;
            return this;
        }

        public Builder itemConfig(ApiItemConfig apiItemConfig) {
            this.apiItemConfig = apiItemConfig;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder callId(int callId) {
            this.callId = callId;
            return this;
        }

        /**
         * Later setter calls on this Builder do not affect the returned Request.
         */
        public Request build() {
            return new Request(this);
        }
    }
}
