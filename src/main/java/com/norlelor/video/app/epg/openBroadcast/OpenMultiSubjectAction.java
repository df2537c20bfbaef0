package com.norlelor.video.app.epg.openBroadcast;

import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.ActionNameResolver;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.BaseAction;
import com.norlelor.video.lib.share.utils.ClickPingbackSender;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenMultiSubjectAction extends BaseAction {
    private final String tag = "OpenMultiSubjectAction";

    @Override
    public void handleIntent(Context context, Intent intent, Callback2 loadingCallback) {
        try {
            LogUtils.d(tag, "process(context,intent)");

            JSONObject jb = ActionNameResolver.parseExtras(intent.getExtras());
            // A failed device check ends the callback with onFinish and returns before pageId is
            // read.
            if(!checkDevice(jb)){
                LogUtils.e(tag, "checkParamsValidity is false. ");
                if(loadingCallback != null){
                    loadingCallback.onFinish();
                    LogUtils.e(tag, "loadingCallback.onCancel()...");
                }
                return;
            }

            // With no JSON or no callback, this returns without calling onStart or onFinish.
            if (jb == null || loadingCallback == null) return;
            try {
                // getString throws JSONException when pageId is missing, and that path ends with
                // onFinish.
                String jsonPageId = jb.getString("pageId");
                if (!StringUtils.isEmpty(jsonPageId)) {
                    // onStart runs before the page opens, so an exception in openPage reaches the
                    // outer catch after onStart has already run.
                    loadingCallback.onStart();
                    openPage(context, jsonPageId);
                } else {
                    LogUtils.e(tag, "process, pageId error, " + jsonPageId);
                    if (loadingCallback != null)
                        loadingCallback.onFinish();
                }
            } catch (JSONException e) {
                loadingCallback.onFinish();
                LogUtils.e(tag, "loadingCallback.onFail()...");
                e.printStackTrace();
            }
        } catch (Exception e) {
            LogUtils.e(tag,
                    new Object[] { "[UNKNOWN-EXCEPTION] [reason:exception occurred when OpenSearchAction process.][Exception:",
                    e.getMessage(), "]" });
            e.printStackTrace();
            if (loadingCallback != null) {
                loadingCallback.onFinish();
                LogUtils.e(tag, "loadingCallback.onFail();");
            }
        }
    }

    private void openPage(Context context, String jsonPageId) {
        ClickPingbackSender.openPage(context, jsonPageId, "", "");
    }
}
