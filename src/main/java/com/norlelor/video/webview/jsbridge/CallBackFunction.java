/*
 * Single callback receiving the handler's returned string.
 */
package com.norlelor.video.webview.jsbridge;

/**
 * Receives the value a page's JavaScript handler returned.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
