package com.norlelor.imageprovider.internal;

/**
 * Each visit method takes one level of the chain Envelope, Message2, Response2, BaseResult,
 * Result, BodyResult, ErrorResult. Because of that inheritance, an ErrorResult can be passed to
 * any of them.
 */
public interface RequestVisitor {

    Payload process(Message2 message);

    void visitResult(Result result);
    void visitBase(BaseResult base);
    void visitBody(BodyResult body);
    void visitError(ErrorResult error);
    void visitEnvelope(Envelope envelope);

    boolean accept(Response2 response2);

    class Envelope {
        public HttpRequest request;
        /**
         * Every envelope gets its own HeaderMap instance, so headers is non-null unless
         * reassigned.
         */
        public HeaderMap headers = new HeaderMap();
    }

    class Message2 extends Envelope {
        public RequestInfo info;
        public String tag;
        public Payload payload;
    }

    class Response2 extends Message2 {
        public Endpoint source;
        public Endpoint target;
        public RequestOptions options;
        public RequestBuilder builder;
    }

    class BaseResult extends Response2 {

    }

    class Result extends BaseResult {

    }

    class BodyResult extends Result {
        public ResultData body;
    }

    class ErrorResult extends BodyResult {
        public Exception exception;
    }

    /**
     * The setters return RequestBuilder so calls can be chained.
     */
    interface RequestBuilder {

        RequestBuilder setUrl(String url);
        RequestBuilder setTag(String tag);
        RequestBuilder setBody(RequestBody body);
        RequestBuilder setHeaders(HttpHeaders headers);

        RequestOptions getOptions();
        ResultData getResult();

        int getStatusCode();
        String getTag();
        String getUrl();

        RequestBody getBody();
        HttpHeaders getHeaders();

        RequestBuilder setStatusCode(int code);
        RequestBuilder setResult(ResultData result);
    }
}
