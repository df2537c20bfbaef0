/*
 * Listener with two callbacks, each carrying the page code and a qpId; the bind callback also says
 * whether the binding was device-level.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.listener;

/**
 * Hears the steps a subscription needs on the way: a sign-in done for it, and the WeChat binding
 * done for it (by account or by device); "from" tells which page asked.
 */
public interface SubscribeLoginCallback {
    void onLoginSuccess(int from, String qpId);

    void onBindSuccess(int from, String qpId, boolean isDeviceBind);
}
