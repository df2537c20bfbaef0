/*
 * Opens a web page named in an external broadcast. handleIntent parses the extras into JSON and
 * ends the callback with onFinish if checkDevice rejects them. Otherwise it calls onStart and
 * passes the JSON and callback to checkDeviceAsync. onDeviceChecked, overridden here, reads the
 * url from such a JSON object and routes to the "/web/common" page with a fixed set of open-API
 * extras. Any exception in handleIntent is logged and also ends the callback with onFinish.
 */
package com.norlelor.video.app.epg.openBroadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.ActionNameResolver;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.BaseAction;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class OpenWebPageAction extends BaseAction {

    private static final String TAG = "OpenWebPageAction";

    @Override
    public void handleIntent(Context context, Intent intent, Callback2 loadingCallback) {
        // Parsing and the async check share one try, so a failure in either still reaches onFinish
        // on the callback.
        try {
            LogUtils.d(TAG, "process(context,intent)");
            final Bundle bundle = intent.getExtras();
            final JSONObject jsonObject = ActionNameResolver.parseExtras(bundle);

            // check params
            if (!checkDevice(jsonObject)) {
                LogUtils.e(TAG, "checkParamsValidity is false. ");
                if (loadingCallback != null) {
                    loadingCallback.onFinish();
                    LogUtils.e(TAG, "loadingCallback.onCancel()...");
                }
                return;
            }

            if (jsonObject == null) {
                return;
            }

            if (loadingCallback != null) {
                loadingCallback.onStart();
            }

            checkDeviceAsync(context, jsonObject, loadingCallback);
        } catch (Exception e) {
            LogUtils.e(TAG, "process---exception = ", e.getMessage());
            e.printStackTrace();
            if (loadingCallback != null) {
                loadingCallback.onFinish();
                LogUtils.e(TAG, "loadingCallback.onFail();");
            }
        }
    }

    @Override
    protected void onDeviceChecked(Context context, JSONObject jsonObject) {
        LogUtils.i(TAG, "onAuthorizationSuccess, start web page");
        if (jsonObject != null) {
            // optString does not throw on a missing key, so a missing or empty url falls through
            // to the log below and nothing is opened.
            String url = jsonObject.optString("url");
            if (!StringUtils.isEmpty(url)) {
                // currentPageType is worked out from the url itself, while the pageType extra
                // below is always 2.
                int pageType = ActionNameResolver.getPageType(url);
                ARouter.getInstance().build("/web/common")
                        .withInt("currentPageType", pageType)
                        .withString("pageUrl", url)
                        .withBoolean("isFromOpenApk", true)
                        .withString("albumJson", "")
                        .withString("from", "openAPI")
                        .withString("buyFrom", "")
                        .withInt("buyVip", 0)
                        .withInt("enterType", 14)
                        .withInt("pageType", 2)
                        .withString("incomeSrc", "")
                        .withString("vipType", "0")
                        .navigation(context);
                return;
            }
            LogUtils.e(TAG, "url is null, do nothing");
            return;
        }
        LogUtils.e(TAG, "jsonObject is null, do nothing");
    }
}
