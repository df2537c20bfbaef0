/*
 * Validates an EnterInfo and routes it through ARouter. navigateWithCallback rejects missing or
 * illegal input. Otherwise it builds a Postcard from the uri, carrying from, mine and every data
 * entry as extras, and hands ARouter an EnterNavigationCallback. That callback passes found and
 * lost routes to OpenActionDispatcher and forwards the outcome to the optional EnterCallback.
 * parseJson and parseUri only delegate to EnterHelper, so their output can be passed straight to
 * navigate.
 */
package com.norlelor.video.lib.share.ifimpl.openplay.enter;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.openplay.enter.dispatch.OpenActionDispatcher;
import com.norlelor.video.lib.share.ifimpl.openplay.enter.model.EnterInfo;

import java.util.Map;

public class EnterManager {

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily and thread-safely through class initialization.
     */
    private static class SingletonHolder {
        private static EnterManager INSTANCE = new EnterManager();
    }

    public static EnterManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private EnterManager() {

    }

    /**
     * 解析json数据。
     *
     * @param json json 数据
     * @return 解析后的结构
     */
    public EnterInfo parseJson(String json) {
        return EnterHelper.parseJson(json);
    }

    /**
     * 解析uri地址。
     *
     * @param uri uri 地址
     * @return 解析后的结构
     */
    public EnterInfo parseUri(Uri uri) {
        return EnterHelper.parseUri(uri);
    }

    /**
     * 直接进入一个待进入的页面。
     *
     * @param context 上下文
     * @param data 待进入的数据
     */
    public void navigate(Context context, EnterInfo data) {
        navigateWithCallback(context, data, (EnterCallback) null);
    }

    /**
     * 支持进入回调的统一入口。
     *
     * @param context 上下文
     * @param eData 待进入的数据
     * @param callback 进入回调
     */
    public void navigateWithCallback(Context context, EnterInfo eData, EnterCallback callback) {
        // Checks run in this order and stop at the first failure; without a callback every failure
        // is silent and nothing navigates.
        if (eData == null) {
            notifyFailure(callback, "Data invalid, please check the data.");

        } else if (!eData.isLegal()) {
            notifyFailure(callback, "Data invalid, please check uri and from.");

        } else if (eData.getData() == null) {
            // Parse failures in EnterHelper leave data null, so such input fails here even when
            // uri and from are legal.
            notifyFailure(callback,"Data invalid, please check the data.");

        } else if (callback == null) {
            // With no callback the route is followed directly; the navigation callback still
            // dispatches found and lost routes.
            buildPostcard(eData).navigation(context, new EnterNavigationCallback(eData));

        } else if (callback.shouldNavigate(eData)) {
            // A callback returning false from shouldNavigate ends the call here, with neither
            // onSuccess nor onError.
            buildPostcard(eData).navigation(context, new EnterNavigationCallback(callback, eData));
        }
    }

    private void notifyFailure(EnterCallback callback, String message) {
        // Failures are reported only through the callback; no exception reaches the caller.
        if (callback != null) {
            callback.onError(new EnterException(message));
        }
    }

    private Postcard buildPostcard(EnterInfo enterData) {
        // from travels as a string extra and mine as a boolean extra.
        Postcard postcard = ARouter.getInstance()
                .build(enterData.getUri())
                .withString("from", enterData.getFrom())
                .withBoolean("mine", enterData.isMine());
        Map<String, String> jsonData = enterData.getData();
        if (!ListUtils.isEmpty(jsonData)) {
            // Data entries are added after from and mine, so an entry with either key overwrites
            // that extra in the bundle.
            for (Map.Entry<String, String> entry : jsonData.entrySet()) {
                postcard.withString(entry.getKey(), entry.getValue());
            }
        }
        return postcard;
    }

    /**
     * Adapts ARouter's navigation events; the one-argument constructor leaves callback null, so
     * only dispatching happens.
     */
    private class EnterNavigationCallback implements NavigationCallback {

        private EnterCallback callback;
        private EnterInfo eData;

        private EnterNavigationCallback(EnterInfo eData) {
            this.eData = eData;
        }

        private EnterNavigationCallback(EnterCallback callback, EnterInfo eData) {
            this.callback = callback;
            this.eData = eData;
        }

        @Override
        public void onFound(Context context, Postcard postcard) {
            LogUtils.d("QEnter", "navigation, onFound, Postcard -> " + postcard);
            // The postcard's tag is passed along unchanged as the dispatcher's third argument.
            OpenActionDispatcher.getInstance().dispatch(context, postcard, postcard.getTag());
        }

        @Override
        public boolean onLost(Context context, Postcard postcard) {
            // A lost route is reported as an error but is still handed to the dispatcher, as in
            // onFound.
            if (callback != null) {
                callback.onError(new EnterException("No page found, please check the uri(" + eData.getUri() + ");"));
            }
            OpenActionDispatcher.getInstance().dispatch(context, postcard, postcard.getTag());
            return false;
        }

        @Override
        public void onArrival(Context context, Postcard postcard) {
            // Arrival is the only path that reports success.
            if (callback != null) {
                callback.onSuccess(eData);
            }
        }

        @Override
        public void onInterrupt(Context context, Postcard postcard) {
            // An interrupted route is only reported, never dispatched.
            if (callback != null) {
                callback.onError(new EnterException("This page does not support jumping, uri(" + eData.getUri() + ");"));
            }
        }
    }

}
