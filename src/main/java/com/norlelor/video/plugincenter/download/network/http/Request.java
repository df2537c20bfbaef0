/*
 * Value object made only through Builder: fields are final, and build refuses a missing url but
 * takes headers and body as given, null included.
 */
package com.norlelor.video.plugincenter.download.network.http;

/**
 * One HTTP request: url, method, headers, optional body and the time limits in milliseconds.
 */
public class Request {
    /**
     * Both limits start at 10000 ms and Builder offers no setter for them, so every Request built
     * here carries these values.
     */
    private static final int DEFAULT_TIMEOUT = 10000;

    public final String url;
    public final String method;
    public final Headers headers;
    public final RequestBody body;
    public final int connTime;
    public final int readTime;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        body = builder.body;
        connTime = builder.connTime;
        readTime = builder.readTime;
    }

    @Override
    public String toString() {
        return "Request{" + method + " " + url + "}";
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private Headers headers;
        private RequestBody body;
        private int connTime = DEFAULT_TIMEOUT;
        private int readTime = DEFAULT_TIMEOUT;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Also clears any body set earlier, since it passes null.
         */
        public Builder get() {
            return method("GET", null);
        }

        /**
         * The method string is stored as given; nothing checks that it suits the body.
         */
        public Builder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Request build() {
            // Fails here rather than later when connecting; url is the only required part.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
