/*
 * Subscriptions are keyed by the album's qpId. addSubscribe and cancelSubscribe report through an
 * IApiCallback, and notifySubscribeStateChanged pushes a new state to the observers registered for
 * that qpId. Login listeners and WeChat bind checks, by user id or by device id, complete the
 * service.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.BindWechatStatusCallback;
import com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.listener.SubscribeLoginCallback;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.callback.ValueCallback;

/**
 * Subscriptions to coming albums, and whether the user's WeChat is bound to get their notices.
 */
public interface ISubscribeProvider extends IInterfaceWrapper {

    void addSubscribe(IApiCallback<ApiResult> callback, String qpId);

    void cancelSubscribe(IApiCallback<ApiResult> callback, String qpId);

    /** The observer hears the subscribe state of the album qpId change. */
    void addObserver(ValueCallback observer, String qpId);

    void removeObserver(ValueCallback observer);

    void notifySubscribeStateChanged(String qpId, int state);

    void addSubScribeListener(SubscribeLoginCallback listener);

    void removeSubscribeListener(SubscribeLoginCallback listener);

    void checkWeChatBindStatusbyUid(BindWechatStatusCallback callback);

    void checkWeChatBindStatusbyDeviceId(BindWechatStatusCallback callback);

    /**
     * Reports a finished binding; byDeviceId tells whether it came through the device-id check or
     * the user-id one.
     */
    void onBindSuccess(String id, int type, boolean byDeviceId);

    abstract class Wrapper implements ISubscribeProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        /**
         * Returns null for anything that is not an ISubscribeProvider.
         */
        public static ISubscribeProvider asInterface(Object obj) {
            return obj instanceof ISubscribeProvider ? (ISubscribeProvider) obj : null;
        }
    }
}
