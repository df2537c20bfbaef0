package com.norlelor.video.app.epg.web.callback;

/**
 * Each event carries a single string, and the interface fixes no format for it.
 */
public interface WebJsCallback {
    void onCloseWindow(String result);

    void onJsEvent(String data);

    void onLoginResult(String data);

    void onNavigate(String destUrl);

    void onPageError(String url);

    void onPageLoaded(String url);

    void onPayResult(String data);

    void onShareResult(String data);
}
