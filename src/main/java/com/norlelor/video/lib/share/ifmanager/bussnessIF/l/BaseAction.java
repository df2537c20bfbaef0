package com.norlelor.video.lib.share.ifmanager.bussnessIF.l;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.a.BroadcastCallback;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.ActionNameResolver;

import org.json.JSONObject;

public abstract class BaseAction {
    private final String tag = "openplay/broadcast/BaseAction";

    public interface Callback2 {
        boolean isAvailable();

        void onError(Throwable th);

        void onFinish();

        void onNetworkError();

        void onStart();

        void onSuccess(String str);
    }

    public abstract void handleIntent(Context context, Intent intent, Callback2 callback);

    public boolean checkDevice(JSONObject object) {
        return ActionNameResolver.checkDevice(object);
    }

    /**
     * Looks up the device for this object. On success the result goes to onDeviceChecked, not to
     * the callback. Only the failure path below calls the callback.
     */
    public void checkDeviceAsync(Context context, JSONObject object, final Callback2 callback) {
        ActionNameResolver.checkDevice(context, object, new BroadcastCallback() {
            @Override
            public void onSuccess(Context context, JSONObject object) {
                BaseAction.this.onDeviceChecked(context, object);
            }

            @Override
            public void onFailure(ApiException e) {
                String str2;
                Object[] objArr = new Object[2];
                objArr[0] = "onDeviceCheck-onException e=";
                if (e != null) {
                    str2 = e.toString();
                } else {
                    str2 = "";
                }
                objArr[1] = str2;
                LogUtils.e("openplay/broadcast/BaseAction", objArr);
                if (e != null) {
                    e.printStackTrace();
                }
                // onNetworkError fires only when no network is available. onFinish runs after
                // every exception either way, so callers always see it on failure.
                if (!NetworkUtils.isNetworkAvaliable()) {
                    LogUtils.e("openplay/broadcast/BaseAction", "TVApi--IApiCallback--NetworkUtils.isNetworkAvailable() =false");
                    callback.onNetworkError();
                }
                callback.onFinish();
            }
        });
    }

    /**
     * Hook for the device check result. It does nothing unless a subclass overrides it.
     */
    protected void onDeviceChecked(Context context, JSONObject object) {
    }

    /**
     * Does nothing when the context does not resolve to an Activity. The toast and finish run on
     * the UI thread because both touch the Activity.
     */
    public static void showToastAndFinish(final Context context, final String tipsStr) {
        final Activity activity = GalaContextCompatHelper.toActivity(context);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An Activity that is already finishing is left alone, so it gets no toast and
                    // no second finish. Empty tips skip the toast but still finish.
                    if (!activity.isFinishing()) {
                        if (!TextUtils.isEmpty(tipsStr)) {
                            QToast.makeText(activity, tipsStr, 3000).show();
                        }
                        activity.finish();
                    }
                }
            });
        }
    }
}
