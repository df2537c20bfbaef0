/*
 * Two operations: evaluate a script string, and post work to the view.
 */
package com.norlelor.video.webview.jsbridge;

/**
 * The web view a bridge runs script in; postRunnable runs work on its thread.
 */
public interface IWebViewJavaScriptEvent {
    void evaluateJavascript(String script);

    void postRunnable(Runnable runnable);
}
