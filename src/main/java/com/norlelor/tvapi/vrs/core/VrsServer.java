/*
 * Wraps one VRS api so that a call becomes an asynchronous request. call asks the UrlBuilder for
 * the url and then hands it, together with the callback, to a VrsRequestTask. Both that task and
 * the handlers made by createHandler receive this server, so they share its url processor, sender,
 * cache flag and parser. The two constructors differ only in how urls are processed and which
 * parser is used.
 */
package com.norlelor.tvapi.vrs.core;

import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.licence.LicenceManager;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.tvapi.vrs.parser.JsonResponseParser;
import com.norlelor.video.api.ApiResponse;
import com.norlelor.video.api.UrlBuilder;
import com.norlelor.video.api.executor.RequestExecutor;
import com.norlelor.video.api.executor.RequestExecutors;
import com.norlelor.video.api.executor.RequestHandler;

import java.util.List;

/**
 * A VRS api: the url builder (which also gives its extra headers), the result class and how the
 * answer is parsed. Calls run on the request executors' pool; the callback gets a result of
 * exactly the result class whose code means success, or an ApiException.
 */
public class VrsServer<T extends ApiResponse> implements IVrsServer<T> {

    /** Rewrites a url before it is requested (for example to sign it). */
    public interface UrlProcessor {
        /**
         * Gets the built url and gives back the url that will actually be requested.
         */
        String processUrl(String url);
    }

    /** Sends the requests of a server. */
    public static final class RequestSender {
        /**
         * The executor that every request from this sender is submitted to.
         */
        private final RequestExecutor mExecutor;

        RequestSender(RequestExecutor executor) {
            mExecutor = executor;
        }

        /**
         * Submits with the flag true and a null name. sendNamedRequest does the same but passes
         * the given name.
         */
        public void sendRequest(String url, List<String> headers, RequestHandler handler, int priority) {
            mExecutor.submit(url, headers, handler, true, null);
        }

        public void sendNamedRequest(String url, List<String> headers, RequestHandler handler, int priority, String name) {
            mExecutor.submit(url, headers, handler, true, name);
        }
    }

    /**
     * Used both to build urls from args and, as its name says, to supply headers.
     */
    final UrlBuilder headerProvider;
    /**
     * The class the answer is parsed into, and the type callbacks receive.
     */
    final Class<T> dataClass;
    final String apiName;
    final boolean https;
    final boolean enableCache;
    /**
     * The same 0 for every server; no constructor changes it.
     */
    final int priority = 0;
    /**
     * Each server makes its own sender when it is created, bound to the default request executor.
     */
    final RequestSender requestSender = new RequestSender(RequestExecutors.getDefault());
    final UrlProcessor urlProcessor;
    /**
     * Private, so outside this class parsing goes only through parseResponse.
     */
    private final JsonResponseParser<T> parser;

    public VrsServer(UrlBuilder builder, final LicenceManager<T> licenceManager, Class<T> clazz, String apiName,
                     boolean https, boolean enableCache) {
        this.headerProvider = builder;
        this.dataClass = clazz;
        this.apiName = apiName;
        this.https = https;
        this.enableCache = enableCache;
        // This constructor always uses a fresh default parser.
        this.parser = new JsonResponseParser<>();
        this.urlProcessor = new UrlProcessor() {
            @Override
            public String processUrl(String url) {
                // The check runs on every call. With a licence manager the manager rewrites the
                // url; with null, the static TVApiTool.parseLicenceUrl does it instead.
                return licenceManager != null ? licenceManager.parseLicenceUrl(url) : TVApiTool.parseLicenceUrl(url);
            }
        };
    }

    public VrsServer(UrlBuilder builder, JsonResponseParser<T> parser, Class<T> clazz, String apiName,
                     boolean https, boolean enableCache) {
        this.headerProvider = builder;
        this.dataClass = clazz;
        this.apiName = apiName;
        this.https = https;
        this.enableCache = enableCache;
        // A null parser falls back to a new default parser, so parseResponse never meets a null
        // parser.
        this.parser = parser != null ? parser : new JsonResponseParser<T>();
        this.urlProcessor = new UrlProcessor() {
            @Override
            public String processUrl(String url) {
                // This constructor takes no licence manager, so urls always go through
                // TVApiTool.parseLicenceUrl.
                return TVApiTool.parseLicenceUrl(url);
            }
        };
    }

    @Override
    public void call(IVrsCallback<T> callback, String... args) {
        // The url is built on the caller's thread, before the task starts, from the args exactly
        // as given.
        String url = headerProvider.buildUrl(args);
        // Passes this server and the current enableCache value; execute starts the request, and
        // the callback hears the outcome later.
        new VrsRequestTask(this, callback, url, null, enableCache).execute();
    }

    /** The answer parsed into the result class; null for an empty one. */
    protected ApiResponse parseResponse(String response) {
        // Gives null for a null or empty body, through JsonResponseParser.
        return parser.parse(response, dataClass);
    }

    protected RequestHandler createHandler(IVrsCallback<T> callback, String url, int sequence, long startTime) {
        // Every request made by the task gets a new handler, carrying its url, sequence number,
        // start time and callback.
        return new VrsRequestHandler(this, url, sequence, startTime, callback);
    }
}
