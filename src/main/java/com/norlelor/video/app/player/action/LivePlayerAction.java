package com.norlelor.video.app.player.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.model.player.LivePlayParamBuilder;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.ActionNameResolver;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.BaseAction;
import com.norlelor.video.lib.share.uikit2.action.server.data.ActionRouterDataAdapter;

import org.json.JSONObject;

/**
 * Opens a live item from an external request. It looks up qpid through the live detail service,
 * then starts either the XA sports player or the live player page.
 */
public class LivePlayerAction extends BaseAction {
    private final String logTag = "OpenLivePlayerAction";

    @Override
    public void handleIntent(Context context, Intent intent, Callback2 loadingCallback) {
        try {
            LogUtils.d("OpenLivePlayerAction", "process(context,intent)");
            // The extras are flattened into one JSON object, and both the validity check and the
            // qpid lookup read from it.
            JSONObject jsonObject = ActionNameResolver.parseExtras(intent.getExtras());
            if (!checkDevice(jsonObject)) {
                LogUtils.e("OpenLivePlayerAction", "checkParamsValidity is false. ");
                if (loadingCallback != null) {
                    loadingCallback.onFinish();
                    LogUtils.e("OpenLivePlayerAction", "loadingCallback.onCancel()...");
                }
            } else if (jsonObject != null) {
                String qipuId = jsonObject.optString("qpid");
                // An empty qpid ends loading at once, with no network request.
                if (TextUtils.isEmpty(qipuId)) {
                    loadingCallback.onFinish();
                    LogUtils.e("OpenLivePlayerAction", "qipuId is null");
                    return;
                }
                requestLiveDetail(qipuId, context, loadingCallback);
            }
        } catch (Exception e) {
            LogUtils.e("OpenLivePlayerAction", "process---exception = ", e.getMessage());
            e.printStackTrace();
            if (loadingCallback != null) {
                loadingCallback.onFinish();
                LogUtils.e("OpenLivePlayerAction", "loadingCallback.onFail();");
            }
        }
    }

    private void requestLiveDetail(final String qipuId, final Context context, final Callback2 loadingCallback) {
        // The request is asynchronous, so handleIntent returns before the result arrives. Only the
        // callback reports the outcome.
        HttpFactory.get(ServerUrls.getLiveServerUrl() + "api/live/detail").param("qipuId", qipuId).build().async(true).requestName("live_detail").execute(new HttpCallBack<HttpResponse>() {
            @Override
            public void onResponse(HttpResponse response) {
                handleResponse(response);
            }

            public void handleResponse(HttpResponse httpResponse) {
                String data = httpResponse.getContent();
                Log.e("OpenLivePlayerAction", httpResponse.getContent());
                EPGData data2 = null;
                // Only the "data" object of the response body is mapped to EPGData. If that object
                // is missing, epgData stays null.
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(data).getJSONObject("data");
                if (object != null) {
                    data2 = object.toJavaObject(EPGData.class);
                }
                if (data2 == null) {
                    LogUtils.e("OpenLivePlayerAction", "epgData is null. return");
                    if (loadingCallback != null) {
                        loadingCallback.onFinish();
                        return;
                    }
                }
                LogUtils.e("OpenLivePlayerAction", "epgData:", JSON.toJSONString(data2));
                Album album = ActionRouterDataAdapter.buildAlbum(data2);
                if (album == null) {
                    LogUtils.e("OpenLivePlayerAction", "album is null. return");
                    if (loadingCallback != null) {
                        loadingCallback.onFinish();
                        return;
                    }
                    return;
                }
                // The variable now holds the success result instead of the response text. It is
                // empty for the live page and "xinai" for XA sports.
                data = "";
                // VIP type "6" albums are opened through the XA sports player instead of the live player page
                if (VIPType.checkVipType("6", album)) {
                    data = "xinai";
                    OpenXASportsAction.playXASports(context, qipuId, true, loadingCallback);
                } else {
                    LivePlayParamBuilder builder = new LivePlayParamBuilder();
                    // The follower albums are built from the same EPGData. The tab source is a
                    // fixed label.
                    builder.setLiveAlbum(album).setFlowerList(ActionRouterDataAdapter.buildFollowerAlbums(data2)).setFrom("openAPI").setBuySource("openAPI").setTabSource("其他");
                    GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startLivePlayerPage(context, builder);
                }
                if (loadingCallback != null) {
                    loadingCallback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // The error goes to the caller first, and then the base class's failure handling
                // runs.
                if (loadingCallback != null) {
                    loadingCallback.onError(e.getThrowable());
                }
                super.onFailure(e);
            }
        });
    }
}
