/*
 * Preloads a page's main document while the WebView starts its own load, then hands the preloaded
 * stream to the WebView's resource interception. The required order is bindClient, then
 * onClientReady. onClientReady calls the client's loadUrl and queues requestServerData on the
 * session pool. requestServerData connects through SessionServer with the stored Cookie and the
 * client's User-Agent, copies Set-Cookie into CookieManager and, on HTTP 200, parks the response
 * stream. A matching WebView request is served from that stream once. destroy disconnects the
 * server and closes any unused stream.
 */
package com.norlelor.video.webview.parallel;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.norlelor.video.webview.utils.WebLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the main page of the webview in parallel: the html is requested on a session thread
 * while the client starts loading, and the client's request for that url is answered from the preloaded stream.
 */
public class ParallelSession {

    private static final String TAG = "ParallelSession";

    private SessionServer mServer;
    private Intent intent;
    private ParallelSessionClient sessionClient;
    /**
     * Volatile because the session thread writes it and the request thread reads it. It is null
     * until a 200 response arrives, and null again once served, closed or dropped by
     * onServerClosed.
     */
    private volatile InputStream pendingWebResourceStream;

    String srcUrl;

    SessionStatistics statistics = new SessionStatistics();

    /**
     * Set by the first matching request whether or not a stream was ready, so the preload serves
     * the page at most once. It is also passed to SessionServer.getResponseStream.
     */
    private final AtomicBoolean wasInterceptInvoked = new AtomicBoolean(false);
    /**
     * Read after the connection completes, so a session destroyed mid-request disconnects instead
     * of storing a stream.
     */
    private final AtomicBoolean isDestroying = new AtomicBoolean(false);

    public ParallelSession(String srcUrl) {
        intent = new Intent();
        this.srcUrl = srcUrl;

        // Cookies are read once, at creation, and sent with the preload request; later cookie
        // changes are not picked up.
        String cookie = getCookie(this.srcUrl);
        if (!TextUtils.isEmpty(cookie)) {
            intent.putExtra("Cookie", cookie);
        }
    }

    public ParallelSessionClient getSessionClient() {
        return sessionClient;
    }

    public void onClientReady(){
        statistics.sessionStartTime = System.currentTimeMillis();
        WebLog.i(TAG, "onClientReady, src url is ", srcUrl);
        // loadUrl comes first so the WebView load and the network request proceed together. A
        // client must already be bound, since sessionClient is used without a null check.
        sessionClient.loadUrl(srcUrl);
        postTaskToSessionThread(new Runnable() {
            @Override
            public void run() {
                requestServerData();
            }
        });

    }

    public WebResourceResponse onClientRequestResource(String url) {
        if (isMatchCurrentUrl(url)) {
            WebLog.i(TAG, "onClientRequestResource, url is ", url);
            return onRequestResource(url);
        }else{
            return null;
        }
    }

    private WebResourceResponse onRequestResource(String url) {
        // After the first matching request, every later one returns null and the WebView fetches
        // it itself.
        if (wasInterceptInvoked.get()) {
            return null;
        }

        String matchedUrl = srcUrl;
        if (isMatchCurrentUrl(url)) {
            // compareAndSet lets only one concurrent caller through; the others log and get null.
            if (!wasInterceptInvoked.compareAndSet(false, true)) {
                WebLog.e(TAG, "onClientRequestResource error:Intercept was already invoked, url = " + url);
            } else {
                if (pendingWebResourceStream != null) {
                    WebLog.i(TAG, "pendingWebResourceStream not null, preload success");
                    // The mime type comes from the url, and the charset and headers from the
                    // server's filtered response headers. The field is then cleared, so
                    // tryClosePendingStream will not close a stream already handed out.
                    WebResourceResponse wrr = createWebResourceResponse(ParallelUtils.getMime(matchedUrl), getCharsetFromHeaders(), pendingWebResourceStream, getHeaders());
                    destroySessionServer();
                    pendingWebResourceStream = null;
                    return wrr;
                } else {
                    // No stream yet, for example because the request came before the server
                    // answered or the status was not 200. Returning null lets the WebView load the
                    // url normally.
                    WebLog.w(TAG, "pendingWebResourceStream is null, preload failed");
                }

            }
        }
        return null;
    }

    private WebResourceResponse createWebResourceResponse(String mimeType,String charset,InputStream data, Map<String,String> responseHeader){
        WebLog.i(TAG, "createWebResourceResponse, data: ", data, ", header: ", responseHeader);
        WebResourceResponse wrr = new WebResourceResponse(mimeType, charset, data);

        // setResponseHeaders exists only from API 21; on earlier versions the response carries
        // just mime, charset and data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wrr.setResponseHeaders(responseHeader);
        }

        return wrr;
    }

    public boolean isMatchCurrentUrl(String url) {
        try {
            Uri matchUri = Uri.parse(srcUrl);
            Uri reqUri = Uri.parse(url);
            String matchPath = matchUri.getHost() + matchUri.getPath();
            String reqPath = reqUri.getHost() + reqUri.getPath();

            if(matchUri.getHost() != null && matchUri.getHost().equalsIgnoreCase(reqUri.getHost())) {
                if (!matchPath.endsWith("/")) {
                    matchPath = matchPath + "/";
                }
                if (!reqPath.endsWith("/")) {
                    reqPath = reqPath + "/";
                }
                if (matchPath.equalsIgnoreCase(reqPath)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            WebLog.e(TAG, "isMatchCurrentUrl error:" + e.getMessage());
        }
        return false;
    }

    public boolean bindClient(ParallelSessionClient sessionClient) {
        // Only the first client binds. The link is made both ways so the client can forward
        // clientReady and requestResource here.
        if (this.sessionClient == null) {
            this.sessionClient = sessionClient;
            sessionClient.bindSession(this);
            WebLog.i(TAG, "session bind client.");
            return true;
        }
        return false;
    }

    /**
     * 解析资源的过程放入session线程
     */
    private void requestServerData() {
        WebLog.i(TAG, "start requestServerData");
        statistics.connectionStartTime = System.currentTimeMillis();
        mServer = new SessionServer(this, createConnectionIntent());
        WebLog.i(TAG, "create SessionServer cost = ", System.currentTimeMillis() - statistics.connectionStartTime, " ms.");
        // Only a result of 0 leads to reading the HTTP status and headers; any other value goes
        // straight to the status checks below.
        int responseCode = mServer.connect();

        if(responseCode == 0) { //连接成功
            responseCode = mServer.getResponseCode();

            long getHeaderFieldsStartTime = System.currentTimeMillis();
            Map<String, List<String>> headerFields = mServer.getResponseHeaderFields();
            WebLog.i(TAG, "session connection get header fields cost = " + (System.currentTimeMillis() - getHeaderFieldsStartTime) + " ms.");

            long setCookiesFromHeadersStartTime = System.currentTimeMillis();
            setCookiesFromHeaders(headerFields);
            WebLog.i(TAG, "session connection set cookies cost = " + (System.currentTimeMillis() - setCookiesFromHeadersStartTime) + " ms.");
        }

        if (isDestroying.get()) {
            WebLog.e(TAG, "requestServerData canceled, isDestroying");
            destroySessionServer();
        } else {
            // A 304 or any other non-200 status leaves pendingWebResourceStream null, so the
            // WebView's request falls through to a normal load.
            if (HttpURLConnection.HTTP_NOT_MODIFIED == responseCode) {
                WebLog.i(TAG, "requestServerData: Server response is not modified.");
            } else if (HttpURLConnection.HTTP_OK != responseCode) {
                WebLog.e(TAG, "requestServerData error: response code(" + responseCode + ") is not OK!");
            } else {
                handleFlow_FirstLoad();
            }
        }
    }

    protected void handleFlow_FirstLoad() {
        /** 获取真实的数据流 */
        pendingWebResourceStream = mServer.getResponseStream(wasInterceptInvoked);
        WebLog.i(TAG, "handleFlow_FirstLoad, pendingWebResourceStream = ", pendingWebResourceStream);
    }

    protected boolean setCookiesFromHeaders(Map<String, List<String>> headerFields) {
        if (headerFields != null) {
            // The lower-case key relies on the server's header map being keyed in lower case.
            final List<String> cookies =  headerFields.get("Set-Cookie".toLowerCase());

            if(cookies != null && cookies.size() != 0) {
                WebLog.i(TAG, "setCookiesFromHeaders asynchronous in new thread.");
                // Cookies are written on a separate thread so the session thread can fetch the
                // stream without waiting. True means the write was scheduled, not that it
                // finished.
                postTaskToThread(new Runnable() {
                    @Override
                    public void run() {
                        setCookie(srcUrl, cookies);
                    }
                });
                return true;
            }
        }
        return false;
    }

    public boolean setCookie(String url, List<String> cookies) {
        if ((TextUtils.isEmpty(url)) || (cookies == null) || (cookies.size() <= 0)) {
            return false;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        Iterator iterator = cookies.iterator();
        while (iterator.hasNext()) {
            String cookie = (String) iterator.next();
            cookieManager.setCookie(url, cookie);
        }
        return true;
    }

    private Intent createConnectionIntent(){
        Intent connectIntent = new Intent();
        connectIntent.putExtra("Cookie", intent.getStringExtra("Cookie"));
        // The literal text "null" is sent when no client is bound.
        connectIntent.putExtra("User-Agent", sessionClient == null ? "null" : sessionClient.getUserAgent());

        return connectIntent;
    }

    public void postTaskToSessionThread(Runnable task){
        SessionThreadPool.postTask(task);
    }

    /**
     * Starts a new thread per call, unlike postTaskToSessionThread, which uses the shared session
     * pool.
     */
    public void postTaskToThread(Runnable task){
        Thread thread = new Thread(task, "ParallelSessionThread");
        thread.start();
    }

    /**
     * Get cookies.
     *
     * @param url the url
     * @return the cookies string
     */
    public String getCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }

    protected String getCharsetFromHeaders() {
        return getCharsetFromHeaders(getHeaders());
    }

    protected HashMap<String, String> getHeaders() {
        // Null until requestServerData has created the server; the charset then falls back to the
        // default.
        return mServer != null ? ParallelUtils.getFilteredHeaders(mServer.getResponseHeaderFields()) : null;
    }

    public String getCharsetFromHeaders(Map<String, String> headers) {
        // The value of a non-empty content-type header goes to ParallelUtils.getCharset; a missing
        // or empty header keeps DEFAULT_CHARSET.
        String charset = ParallelUtils.DEFAULT_CHARSET;

        String contentTypeKey = "Content-Type".toLowerCase();
        if (headers != null && headers.containsKey(contentTypeKey)) {
            String contentTypeValue = headers.get(contentTypeKey);
            if(!TextUtils.isEmpty(contentTypeValue)) {
                charset = ParallelUtils.getCharset(contentTypeValue);
            }
        }

        return charset;
    }

    public void onServerClosed(){
        // Only drops the reference; the stream is not closed here.
        if (pendingWebResourceStream != null) {
            pendingWebResourceStream = null;
        }
    }
    private synchronized void destroySessionServer(){
        // On the main thread the disconnect runs on a new thread so network teardown does not
        // block the UI; elsewhere it runs inline. synchronized serializes callers from the
        // request, session and destroy paths.
        if(Looper.myLooper() == Looper.getMainLooper()){
            postTaskToThread(new Runnable() {
                @Override
                public void run() {
                    if (mServer!= null) {
                        mServer.disconnect();
                    }
                }
            });
        }else{
            if (mServer!= null) {
                mServer.disconnect();
            }
        }

    }

    public void destroy() {
        // The flag is set first so a requestServerData still in flight sees it after connecting
        // and disconnects rather than storing a stream.
        isDestroying.set(true);

        if (sessionClient != null) {
            sessionClient = null;
        }

        destroySessionServer();

        tryClosePendingStream();
    }

    private void tryClosePendingStream() {
        if (pendingWebResourceStream != null) {
            // Closing may block, so on the main thread it runs on a new thread. The field is
            // rechecked there because it may have been served or cleared in the meantime.
            if(Looper.myLooper() == Looper.getMainLooper()){
                ParallelSession.this.postTaskToThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (pendingWebResourceStream != null) {
                                pendingWebResourceStream.close();
                                pendingWebResourceStream = null;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                try {
                    if (pendingWebResourceStream != null) {
                        pendingWebResourceStream.close();
                        pendingWebResourceStream = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
