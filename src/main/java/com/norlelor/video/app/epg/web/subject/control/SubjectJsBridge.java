package com.norlelor.video.app.epg.web.subject.control;

import com.norlelor.video.webview.event.WebBaseEvent;

/**
 * Forwards player events to page JavaScript functions. Every call is dropped if no web event was
 * given.
 */
public class SubjectJsBridge implements SubjectJsCallback {
    private WebBaseEvent webEvent;

    public SubjectJsBridge(WebBaseEvent event){
        this.webEvent = event;
    }

    @Override
    public void notifyPluginSwitched(String mode) {
        loadJs(String.format("javascript:onVideoPluginSwitched('%s')", mode));
    }

    @Override
    public void notifyPluginPlayFinished() {
        loadJs("javascript:onVideoPluginPlayFinished()");
    }

    @Override
    public void notifyScreenModeSwitched(int mode) {
        // The number is sent quoted, so the page receives a string, e.g. 2 becomes
        // onScreenModeSwitched('2').
        loadJs(String.format("javascript:onScreenModeSwitched('%d')", mode));
    }

    @Override
    public void notifyBuyVisible(int visible) {
        loadJs(String.format("javascript:onBuyIsVisible('%d')", visible));
    }

    @Override
    public void notifyBackSubject() {
        loadJs("javascript:onBackSubject()");
    }

    private void loadJs(String js) {
        if (webEvent != null) {
            webEvent.loadJsMethod(js);
        }
    }
}
