/*
 * Adapts a WebView-side loader to a ParallelSession. Subclasses supply the user agent and loadUrl,
 * while clientReady and requestResource forward to the bound session. Until
 * ParallelSession.bindClient sets the session, they do nothing or return null.
 */
package com.norlelor.video.webview.parallel;

import android.webkit.WebResourceResponse;

/**
 * parallel session client
 */
public abstract class ParallelSessionClient {

    private ParallelSession session;

    /**
     * set user agent
     *
     * @param userAgent
     */
    public abstract void setUserAgent(String userAgent);

    /**
     * get user agent
     *
     * @return
     */
    public abstract String getUserAgent();

    /**
     * loadUrl when session ready
     *
     * @param url
     */
    public abstract void loadUrl(String url);

    /**
     * client is now ready to receive request
     */
    public void clientReady() {
        if (session != null) {
            session.onClientReady();
        }
    }

    /**
     * request a resource from the bound session
     *
     * @param url
     * @return
     */
    public WebResourceResponse requestResource(String url) {
        // A null result tells the caller to let the WebView load the url itself.
        return session == null ? null : session.onClientRequestResource(url);
    }


    public void bindSession(ParallelSession session) {
        this.session = session;
    }

}
