package com.norlelor.video.app.player.data.task;

import android.text.TextUtils;

import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a template-message request for the given video. The response is only logged.
 */
public class WechatSendTask implements INetworkDataCallback {
    private final String apiPath = "/api/templateSend";
    private WeakCallback callback;
    private final String requestId = "itv_templateSend";
    private String tag = ("Player/Lib/Data/WechatSendTask" + hashCode());

    /**
     * Holds the task weakly, so a pending request does not keep the task alive. If the task has
     * been collected, the response is dropped.
     */
    private static class WeakCallback implements INetworkDataCallback {
        private WeakReference<INetworkDataCallback> ref;

        public WeakCallback(INetworkDataCallback callback) {
            this.ref = new WeakReference(callback);
        }

        public void onDone(NetworkData data) {
            INetworkDataCallback cb = (INetworkDataCallback) this.ref.get();
            if (cb != null) {
                cb.onDone(data);
            }
        }
    }

    public void send(IVideo video) {
        this.callback = new WeakCallback(this);
        DataManager dataManager = PlayerSdk.getInstance().getDataManager();
        if (dataManager != null) {
            String name = video.getAlbumName();
            String tvName = video.getTvName();
            // Falls back to the album name when the episode name is empty.
            if (StringUtils.isEmpty(tvName)) {
                tvName = name;
            }
            Map<String, String> paras = new HashMap();
            paras.put("uid", GetInterfaceTools.getIGalaAccountManager().getUID());
            paras.put("name", "《" + tvName + "》");
            paras.put("type", "1");
            paras.put("vipKind", "星河VIP");
            paras.put("authCookie", GetInterfaceTools.getIGalaAccountManager().getAuthCookie());
            paras.put("uuid", Project.getInstance().getBuild().getVrsUUID());
            // Every parameter, including authCookie, goes into the query string. The order follows
            // HashMap iteration and is unspecified.
            String url = "/api/templateSend" + buildQuery(paras);
            String authenticValue = ApiDataCache.getRegisterDataCache().getAuthorization();
            // the full url carries the auth cookie, so only the path is logged
            LogUtils.i(this.tag, "request identity:", "itv_templateSend", ",url:", "/api/templateSend");
            // The map is reused for request headers. Authorization is added only when it is
            // non-empty.
            paras = new HashMap();
            if (!TextUtils.isEmpty(authenticValue)) {
                paras.put("Authorization", authenticValue);
            }
            dataManager.fetchNetworkData("itv_templateSend", url, "", paras, this.callback).call();
            return;
        }
        LogUtils.d(this.tag, "callSendWechat fail cause dataManager is null");
    }

    public void onDone(NetworkData data) {
        int apiCode = data.getApiCode();
        int httpCode = data.getHttpCode();
        LogUtils.i(this.tag, "onDone apiCode:", Integer.valueOf(apiCode), ",httpCode:", Integer.valueOf(httpCode));
        LogUtils.d(this.tag, "result:", data.getResponse());
    }

    /**
     * Builds "?k=v&k2=v2" with UTF-8 URL-encoded values and unencoded keys. For example, {type=1,
     * name=a b} can give "?type=1&name=a+b". A null map returns null.
     */
    public static String buildQuery(Map<String, String> params) {
        if (params != null) {
            try {
                StringBuffer sb = null;
                for (String name : params.keySet()) {
                    String value = (String) params.get(name);
                    if (sb == null) {
                        sb = new StringBuffer();
                        sb.append("?");
                    } else {
                        sb.append("&");
                    }
                    sb.append(name);
                    sb.append("=");
                    sb.append(URLEncoder.encode(value, "utf-8"));
                }
                return sb.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
