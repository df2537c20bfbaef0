/*
 * Receives the result of a WeChat follow check. For each check, SubscribeProvider calls exactly
 * one of these.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.subscribe;

import com.norlelor.tvapi.tv3.ApiException;

/** Hears whether the user (or the device) follows the WeChat account that sends the notices. */
public interface BindWechatStatusCallback {
    void onBind();

    /**
     * Called both when the server says the account is not followed and when the answer has no
     * usable data.
     */
    void onNotBind();

    void onException(ApiException e);
}
