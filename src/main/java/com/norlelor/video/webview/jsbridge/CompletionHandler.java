/*
 * Two forms of the handler: with a result string, and without one.
 */
package com.norlelor.video.webview.jsbridge;

/**
 * Hands a native method's result back to the page's callback (empty without data).
 */
public interface CompletionHandler {
    void handler(String data);

    void handler();
}
