package com.norlelor.video.plugincenter.download.network.http;

/**
 * Result of one HttpCall: either the server's HTTP code with its headers and body, or an errorCode
 * from 4097 to 4100 with the exception that ended the call.
 */
public class Response {
    private final Request request;
    private final int httpCode;
    private final int errorCode;
    private final String message;
    private final Exception exception;
    private final Headers headers;
    private final ResponseBody body;

    public Request getRequest() {
        return request;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public Headers getHeaders() {
        return headers;
    }

    public ResponseBody getBody() {
        return body;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    Response(Builder builder){
        request = builder.request;
        httpCode = builder.httpCode;
        errorCode = builder.errorCode;
        exception = builder.exception;
        message = builder.message;
        // Headers are collected in a builder and turned into a Headers object only here.
        headers = builder.headers.build();
        body = builder.body;
    }

    @Override
    public String toString() {
        return "Response{" +
            "request=" + request +
            ", httpCode=" + httpCode +
            ", errorCode=" + errorCode +
            ", exception=" + exception +
            ", message='" + message + '\'' +
            ", headers=" + headers +
            ", body=" + body +
            '}';
    }

    public static class Builder{
        private Request request;
        // 4096 is the default value for both codes until set
        private int httpCode = 4096;
        private int errorCode = 4096;
        private String message;
        private Headers.Builder headers;
        private ResponseBody body;
        private Exception exception;

        public Builder(){
            headers = new Headers.Builder();
        }
        Builder(Response response) {
            this.request = response.request;
            this.httpCode = response.httpCode;
            this.message = response.message;
            this.headers = response.headers.newBuilder();
            this.body = response.body;
            this.errorCode = response.errorCode;
        }
        public Builder request(Request request){
            this.request = request;
            return this;
        }
        public Builder errorCode(int errorCode){
            this.errorCode = errorCode;
            return this;
        }
        public Builder exception(Exception exception){
            this.exception = exception;
            return this;
        }
        public Builder httpCode(int httpCode){
            this.httpCode = httpCode;
            return this;
        }
        public Builder message(String message){
            this.message = message;
            return this;
        }
        public Builder header(String name, String value) {
            headers.set(name, value);
            return this;
        }
        public Builder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }
        public Builder removeHeader(String name) {
            headers.removeAll(name);
            return this;
        }
        public Builder headers(Headers headers) {
            // Replaces every header added before this call.
            this.headers = headers.newBuilder();
            return this;
        }
        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }
        public Response build(){
            // A request is required. HttpCall sets it first so that even its failure paths can
            // build a Response.
            if (request == null) throw new IllegalStateException("request == null");
            return new Response(this);
        }
    }
}
