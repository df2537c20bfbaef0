/*
 * Handles subscriptions to coming albums. Add and cancel go to the server with the user's cookie,
 * and only a successful answer changes the state that this run keeps for each album. Observers
 * register for one album each; they hear its known state at once and every change after it. The
 * WeChat checks ask by uid or by passport id and reduce the answer to bound, not bound or error.
 * Login listeners are kept without duplicates and told when a binding for a subscription succeeds.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.subscribe;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.CheckBindWeChatIdResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.ISubscribeProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.callback.ValueCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subscriptions to coming albums through the subscription server (add, cancel), the subscribe
 * state of each album as this run knows it (1 subscribed, 0 not) for the buttons that watch it,
 * and the WeChat binding checks of the notices.
 */
public class SubscribeProvider extends ISubscribeProvider.Wrapper {
    private static final String TAG = "SubscribeProvider";
    /** The WeChat account whose followers get the notices, as the app's other checks name it. */
    private static final String WECHAT_ID = "YOUR_WECHAT_ACCOUNT_ID";

    /** The subscribe login callback under the provider's name. */
    public interface SubscribeLoginCallback extends com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.listener.SubscribeLoginCallback {
    }

    /**
     * Holds only states set during this run: 1 after a successful subscribe, 0 after a successful
     * cancel, or whatever notifySubscribeStateChanged was given. An album with no entry has an
     * unknown state.
     */
    private final Map<String, Integer> states = new ConcurrentHashMap<String, Integer>();
    /**
     * Keyed by observer, so each observer watches one album; adding it again for another album
     * moves it there.
     */
    private final Map<ValueCallback, String> observers = new ConcurrentHashMap<ValueCallback, String>();
    /**
     * Copy-on-write, so a listener can remove itself while onBindSuccess is looping without
     * breaking the iteration.
     */
    private final List<com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.listener.SubscribeLoginCallback> listeners =
            new CopyOnWriteArrayList<com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.listener.SubscribeLoginCallback>();

    /**
     * Read on every request, so a change of user takes effect on the next call.
     */
    private static String cookie() {
        return GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
    }

    @Override
    public void addSubscribe(final IApiCallback<ApiResult> callback, final String qpId) {
        ITVApi.subscribe().callAsync(new IApiCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                // The state is recorded and observers are told before the caller's callback runs,
                // so the callback already sees the new state.
                notifySubscribeStateChanged(qpId, 1);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onException(ApiException e) {
                // A failure leaves the stored state and the observers untouched.
                LogUtils.w(TAG, "subscribe failed: ", qpId);
                if (callback != null) {
                    callback.onException(e);
                }
            }
        }, cookie(), qpId);
    }

    @Override
    public void cancelSubscribe(final IApiCallback<ApiResult> callback, final String qpId) {
        ITVApi.unSubscribe().callAsync(new IApiCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                // Cancelling sets the state to 0 and notifies observers, as subscribing does with
                // 1.
                notifySubscribeStateChanged(qpId, 0);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onException(ApiException e) {
                if (callback != null) {
                    callback.onException(e);
                }
            }
        }, cookie(), qpId);
    }

    /** The observer hears the album's state now (when known) and each change. */
    @Override
    public void addObserver(ValueCallback observer, String qpId) {
        // Both nulls are rejected first, because ConcurrentHashMap accepts no null keys or values.
        if (observer == null || qpId == null) {
            return;
        }
        observers.put(observer, qpId);
        Integer state = states.get(qpId);
        if (state != null) {
            // Replays the known state at once, so a button added after a change still shows it.
            observer.onResult(qpId, state);
        }
    }

    @Override
    public void removeObserver(ValueCallback observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    @Override
    public void notifySubscribeStateChanged(String qpId, int state) {
        // A null id is ignored; put would otherwise throw.
        if (qpId == null) {
            return;
        }
        states.put(qpId, state);
        // Only the observers registered for this album are called, and each is called on the
        // caller's thread.
        for (Map.Entry<ValueCallback, String> entry : observers.entrySet()) {
            if (qpId.equals(entry.getValue())) {
                entry.getKey().onResult(qpId, state);
            }
        }
    }

    @Override
    public void addSubScribeListener(com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.listener.SubscribeLoginCallback listener) {
        // Duplicates are refused, so each listener hears a binding once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeSubscribeListener(com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.listener.SubscribeLoginCallback listener) {
        listeners.remove(listener);
    }

    /** A WeChat binding done for a subscription: the listeners hear it (type tells the page). */
    @Override
    public void onBindSuccess(String id, int type, boolean byDeviceId) {
        for (com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.listener.SubscribeLoginCallback listener : listeners) {
            // The arguments are reordered for the listener: (type, id, byDeviceId).
            listener.onBindSuccess(type, id, byDeviceId);
        }
    }

    @Override
    public void checkWeChatBindStatusbyUid(BindWechatStatusCallback callback) {
        // Asks by the signed-in user's uid.
        ITVApi.checkBindWeChatApi().callAsync(bindCallback(callback), WECHAT_ID,
                GetInterfaceTools.getIGalaAccountManager().getUID());
    }

    @Override
    public void checkWeChatBindStatusbyDeviceId(BindWechatStatusCallback callback) {
        // Asks by the device's passport id instead of a user.
        ITVApi.checkBindWeChatDeviceId().callAsync(bindCallback(callback), WECHAT_ID, TVApiConfig.get().getPassportId());
    }

    private static IApiCallback<CheckBindWeChatIdResult> bindCallback(final BindWechatStatusCallback callback) {
        return new IApiCallback<CheckBindWeChatIdResult>() {
            @Override
            public void onSuccess(CheckBindWeChatIdResult result) {
                // With no callback, the answer is dropped.
                if (callback == null) {
                    return;
                }
                // Only bind == 1 counts as bound. A null result, null data or any other value
                // reports not bound.
                if (result != null && result.data != null && result.data.bind == 1) {
                    callback.onBind();
                } else {
                    callback.onNotBind();
                }
            }

            @Override
            public void onException(ApiException e) {
                if (callback != null) {
                    callback.onException(e);
                }
            }
        };
    }
}
