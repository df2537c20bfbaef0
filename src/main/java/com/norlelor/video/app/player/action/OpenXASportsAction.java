/*
 * Takes an open-play intent, turns its extras into a JSON object and starts either a plugin route
 * or a video play page. If a "path" is present, that route is opened with a data payload and a
 * customer value. Otherwise a video id is picked from the id keys and sent to the live or play
 * route, depending on the id's parsed resource type. Both paths first initialize the player
 * provider and navigate only in its success callback. A lost route reports an error through the
 * callback, or by toast when there is none, but only once a retry count has been recorded.
 */
package com.norlelor.video.app.player.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.c.ActionNameResolver;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.BaseAction;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.ResourceTypeParser;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import org.json.JSONObject;

public class OpenXASportsAction extends AbstractOpenAction {

    @Override
    public void handleIntent(Context context, Intent intent, BaseAction.Callback2 callback) {
        // parseExtras can yield null, which the next check treats the same as having no usable
        // key.
        JSONObject jsonObject = ActionNameResolver.parseExtras(intent.getExtras());
        if (jsonObject == null || !checkParams(jsonObject)) {
            if (callback != null) {
                callback.onError(new Exception(ResourceUtil.getStr(R.string.error_msg_openapi_arguments_invalid)));
            }
            return;
        }
        String path = jsonObject.optString("path");
        if (!TextUtils.isEmpty(path)) {
            String data = jsonObject.optString("data");
            if (TextUtils.isEmpty(data)) {
                // With no explicit "data", the whole JSON object is forwarded as a string; for
                // {"path":"/a"} the data becomes "{"path":"/a"}".
                data = jsonObject.toString();
            }
            routeToPath(context, path, data, jsonObject.optString("customer"), callback);
        } else {
            // videoId is preferred, and vrsAlbumId is used only when videoId is empty or missing.
            String qipuId = jsonObject.optString("videoId");
            if (TextUtils.isEmpty(qipuId)) {
                qipuId = jsonObject.optString("vrsAlbumId");
            }
            // An episode id, if given, takes precedence over the album id.
            String tvId = jsonObject.optString("episodeId");
            // Short-circuit means vrsTvId is read only when episodeId is empty; for episodeId ""
            // and vrsTvId "42", tvId becomes "42" and replaces the album id.
            if (!TextUtils.isEmpty(tvId) || !TextUtils.isEmpty(tvId = jsonObject.optString("vrsTvId"))) {
                qipuId = tvId;
            }
            if (!TextUtils.isEmpty(qipuId)) {
                // The live route is chosen only when the id parses to the LIVE resource type.
                playXASports(context, qipuId, ResourceTypeParser.parseResourceType(qipuId) == EPGData.ResourceType.LIVE, callback);
            } else if (callback != null) {
                callback.onError(new Exception(ResourceUtil.getStr(R.string.error_msg_openapi_arguments_invalid)));
            }
        }
    }

    /** Usable when it names a plugin path or a video (videoId, vrsAlbumId, episodeId or vrsTvId). */
    private static boolean checkParams(JSONObject jsonObject) {
        String[] keys = {"path", "videoId", "vrsAlbumId", "episodeId", "vrsTvId"};
        for (String key : keys) {
            // optString returns an empty string for absent keys, so missing keys never pass; the
            // first non-empty key ends the scan.
            if (!TextUtils.isEmpty(jsonObject.optString(key))) {
                return true;
            }
        }
        return false;
    }

    public static void playXASports(final Context context, final String qipuId, final boolean isLive, final BaseAction.Callback2 callback) {
        LogUtils.d("OpenXASportsAction", "go to play page of xasports plugin.");
        // Navigation waits for player initialization, so the plugin page never opens on an
        // uninitialized player.
        GetInterfaceTools.getPlayerProvider().initialize(context, new IPlayerProvider.PlayerInitCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("OpenXASportsAction", "initialize player success.");
                NavCallback navCallback = new NavCallback() {
                    @Override
                    public boolean onLost(Context lostContext, Postcard postcard) {
                        // With no recorded retry (count 0), nothing is reported and false is
                        // returned; only a count above zero produces the load-failed error.
                        int times = postcard.getExtras().getInt("router_retry_times", 0);
                        if (times > 0) {
                            String errorMsg = ResourceUtil.getStr(R.string.error_msg_plugin_load_failed);
                            if (callback != null) {
                                callback.onError(new Exception(errorMsg));
                            } else {
                                // Without a callback, the failure is shown as a toast through
                                // showToastAndFinish instead.
                                BaseAction.showToastAndFinish(context, errorMsg);
                            }
                            return true;
                        }
                        return false;
                    }
                };
                // isLive picks between the two plugin routes; the same qipuId is passed to either
                // one.
                ARouter.getInstance().
                        build(isLive ? "/xassports/live" : "/xassports/play").
                        // String 类型参数
                        withString("qipuId", qipuId).
                        // boolean 类型参数
                        withBoolean("isHF", false).
                        navigation(context, navCallback);
            }

            @Override
            public void onCanceled() {
                LogUtils.e("OpenXASportsAction", "initialize player canceled.");
                // On cancellation the callback is not notified; only showToastAndFinish runs, with
                // a null message.
                BaseAction.showToastAndFinish(context, (String) null);
            }
        }, false);
    }

    /**
     * Follows the same initialize-then-navigate flow as playXASports, but the route comes from the
     * caller and it carries the data and customer strings instead of an id.
     */
    public static void routeToPath(final Context context, final String path, final String data, final String customer, final BaseAction.Callback2 callback) {
        LogUtils.d("OpenXASportsAction", "go to play page of xasports plugin.");
        GetInterfaceTools.getPlayerProvider().initialize(context, new IPlayerProvider.PlayerInitCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("OpenXASportsAction", "initialize player success.");
                NavCallback navCallback = new NavCallback() {
                    @Override
                    public boolean onLost(Context lostContext, Postcard postcard) {
                        // Uses the same retry rule as playXASports: an error is reported only once
                        // router_retry_times is above zero.
                        int times = postcard.getExtras().getInt("router_retry_times", 0);
                        if (times > 0) {
                            String errorMsg = ResourceUtil.getStr(R.string.error_msg_plugin_load_failed);
                            if (callback != null) {
                                callback.onError(new Exception(errorMsg));
                            } else {
                                BaseAction.showToastAndFinish(context, errorMsg);
                            }
                            return true;
                        }
                        return false;
                    }
                };
                ARouter.getInstance().
                        build(path).
                        // String 类型参数
                        withString("data", data).
                        withString("customer", customer).
                        navigation(context, navCallback);
            }

            @Override
            public void onCanceled() {
                LogUtils.e("OpenXASportsAction", "initialize player canceled.");
                BaseAction.showToastAndFinish(context, (String) null);
            }
        }, false);
    }
}
