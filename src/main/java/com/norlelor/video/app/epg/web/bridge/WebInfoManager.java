/*
 * Answers and applies data requests from web pages through the bridge, with all methods static and
 * no state of its own. onBridgeExecute reads the datatype key and the paramJson payload, then
 * sends type 1 to putNativeData and type 0 to getNativeData. getNativeDataWithEvent handles two
 * keys that need a WebBaseEvent and hands every other key to getNativeData. Getters return either
 * a provider's string as-is or a one-field JSON object from buildJsonData. Setters write into
 * account, web-parameter, player and auto-start services.
 */
package com.norlelor.video.app.epg.web.bridge;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.app.iptv.IptvChannelHelper;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipRight.VipRightPlaceholder;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.webview.data.BridgeParams;
import com.norlelor.video.webview.event.WebBaseEvent;

import java.util.List;

public class WebInfoManager {
    /**
     * str selects the value; str2 is read only by lotteryResultOfPlayer, as the lookup key passed
     * to the player's local config.
     */
    public static String getNativeData(String str, String str2) {
        LogUtils.i("EPG/WebInfoManager", new Object[]{"H5 getNativeData method:", str});
        // An empty key gives an empty string, never null, and so does any key no branch matches.
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        if (str.equals("getServerTimeMillis")) {
            return String.valueOf(DeviceUtils.getServerTimeMillis());
        }
        if (str.equals("multiDataFunction")) {
            return GetInterfaceTools.getWebJsonParmsProvider().getReferer();
        }
        if (str.equals("multiDataContent")) {
            return GetInterfaceTools.getWebJsonParmsProvider().getCookie();
        }
        if (str.equals("vipUsers")) {
            return GetInterfaceTools.getIGalaAccountManager().getVipUserJson();
        }
        if (str.equals("userInfo")) {
            return GetInterfaceTools.getIGalaAccountManager().getUserBaseJson();
        }
        if (str.equals("authCookie")) {
            // Unlike vipUsers and userInfo, which return the account manager's JSON unchanged, the
            // auth cookie is wrapped, e.g. {"data":"<cookie>"}.
            return buildJsonData("data", GetInterfaceTools.getIGalaAccountManager().getAuthCookie());
        }
        if (str.equals("scoreTransfer")) {
            return GetInterfaceTools.getWebJsonParmsProvider().getOrigin();
        }
        if (str.equals("uidTransferTask")) {
            return GetInterfaceTools.getWebJsonParmsProvider().getUserAgent();
        }
        if (str.equals("loginPageFocus")) {
            return buildJsonData("data", GetInterfaceTools.getWebJsonParmsProvider().getPageName());
        }
        if (str.equals("finger_print")) {
            return buildJsonData("data", GetInterfaceTools.getFingerPrintHelper().getFingerPrint(AppRuntimeEnv.get().getApplicationContext(), null));
        } else if ("disableHttpDns".equals(str)) {
            // The IptvChannelHelper flag is wrapped as a JSON boolean, e.g. true gives
            // {"data":true}.
            return buildJsonData("data", Boolean.valueOf(IptvChannelHelper.isTimeoutEnabled()));
        } else {
            if (str.equals("lotteryResultOfPlayer")) {
                return GetInterfaceTools.getPlayerProvider().getAIRecognizeActivityLocalConfig().getValue(str2);
            }
            if (str.equals("bootStartUpStatus")) {
                // Auto-start on gives {"status":1}, off gives {"status":0}.
                return buildJsonData("status", Integer.valueOf(GetInterfaceTools.getAutoStartManager().isAutoStart() ? 1 : 0));
            }
            if (str.equals("playTaskProgress")) {
                return ModuleApiProvider.getPromotionManagerApi().getTaskPlayTime();
            }
            return "";
        }
    }

    /**
     * Works like getNativeData but also takes the page's event, which only cacheHitStatus and
     * requestHtmlData read.
     */
    public static String getNativeDataWithEvent(String str, String str2, WebBaseEvent webBaseEvent) {
        LogUtils.i("EPG/WebInfoManager", new Object[]{"H5 getNativeData method:", str});
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        if (str.equals("cacheHitStatus")) {
            if (webBaseEvent != null) {
                List<String> cacheHitList = webBaseEvent.getCacheHitList();
                List<String> validResourceList = webBaseEvent.getValidResourceList();
                // 0: invalid, 1: no hits, 2: partial hits, 3: all valid resources hit
                int i = 0;
                // Every cache hit must be one of the valid resources, or the status is 0. Example:
                // valid [a,b] with hits [a] gives 2, with hits [a,b] gives 3, with no hits gives
                // 1, and with hits [c] gives 0. An empty valid list always gives 0, even with no
                // hits.
                if (cacheHitList == null || validResourceList == null || validResourceList.size() == 0 || !validResourceList.containsAll(cacheHitList)) {
                    i = 0;
                } else if (cacheHitList.size() == 0) {
                    i = 1;
                } else if (cacheHitList.containsAll(validResourceList)) {
                    i = 3;
                } else {
                    i = 2;
                }
                // Runs only after a status has been computed, so a query without an event leaves
                // the lists alone.
                webBaseEvent.clearResourceList();
                return buildJsonData("status", Integer.valueOf(i));
            }
            LogUtils.e("EPG/WebInfoManager", new Object[]{"H5 getNativeData method:", str, ", webBaseEvent is null!"});
            return "";
        } else if (str.equals("requestHtmlData")) {
            if (webBaseEvent != null) {
                long requestHtmlTimeStamp = webBaseEvent.getRequestHtmlTimeStamp();
                boolean isParallelLoadSuccess = webBaseEvent.isParallelLoadSuccess();
                // Produces e.g. {"timestamp":<ms>,"isParallelLoadSuccess":true} from the event's
                // recorded request time and load flag.
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("timestamp", Long.valueOf(requestHtmlTimeStamp));
                jSONObject.put("isParallelLoadSuccess", Boolean.valueOf(isParallelLoadSuccess));
                return jSONObject.toJSONString();
            }
            return "";
        } else {
            return getNativeData(str, str2);
        }
    }

    /**
     * Both the key and the payload must be non-empty, or the call only logs an error. This holds
     * even for bootStartUpStatus, which ignores the payload.
     */
    public static void putNativeData(String str, String str2) {
        LogUtils.i("EPG/WebInfoManager", new Object[]{"H5 putNativeData method:", str});
        if (StringUtils.isEmpty(str) || StringUtils.isEmpty(str2)) {
            LogUtils.e("EPG/WebInfoManager", "putNativeData method  or paramJson is null!");
            return;
        }
        if (str.equals("vipUsers")) {
            LogUtils.i("EPG/WebInfoManager", new Object[]{"putNativeData vipinfo paramJson: ", str2});
            GetInterfaceTools.getIGalaAccountManager().setUserVipJson(str2);
        } else if (str.equals("userInfo")) {
            LogUtils.i("EPG/WebInfoManager", new Object[]{"putNativeData basic info paramJson: ", str2});
            GetInterfaceTools.getIGalaAccountManager().setUserBaseJson(str2);
        } else if (str.equals("updateScoreTransfer")) {
            GetInterfaceTools.getWebJsonParmsProvider().setCookie(str2);
        } else if (str.equals("uidTransferTask")) {
            GetInterfaceTools.getWebJsonParmsProvider().setReferer(str2);
        } else if (str.equals("loginPageFocus")) {
            GetInterfaceTools.getWebJsonParmsProvider().setOrigin(str2);
        } else if (str.equals("whiteCardsOfPlayer")) {
            GetInterfaceTools.getPlayerProvider().getAIRecognizeActivityLocalConfig().setValue(str2);
        } else if (str.equals("bootStartUpStatus")) {
            // The payload's contents are ignored here; this branch can only turn auto-start on,
            // never off.
            GetInterfaceTools.getAutoStartManager().openAutoStart();
        } else {
            LogUtils.e("EPG/WebInfoManager", "putNativeData method not found");
        }
        // Checked after the setter has run, so the VipRightPlaceholder is posted only once the
        // account manager holds the new VIP or user JSON.
        if (str.equals("vipUsers") || str.equals("userInfo")) {
            ExtendDataBus.getInstance().postStickyValue(new VipRightPlaceholder());
        }
    }

    /**
     * Builds a single-field object, e.g. ("status", 2) gives {"status":2}; with fastjson's default
     * settings a null value is left out, giving {}.
     */
    private static String buildJsonData(String str, Object obj) {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put(str, obj);
        return jSONObject.toJSONString();
    }

    /**
     * A null params object is logged through android.util.Log and yields null. A put, or any type
     * other than 0 or 1, also yields null, so callers must treat null as "no data". The
     * event-backed keys are not reachable on this path.
     */
    public static String onBridgeExecute(int i, BridgeParams bridgeParams) {
        LogUtils.i("EPG/WebInfoManager", new Object[]{"onBridgeExecute type: ", Integer.valueOf(i)});
        if (bridgeParams == null) {
            Log.e("EPG/WebInfoManager", "onBridgeExecute params is null ");
            return null;
        }
        String str = bridgeParams.datatype;
        String str2 = bridgeParams.paramJson;
        if (1 == i) {
            putNativeData(str, str2);
            return null;
        } else if (i == 0) {
            return getNativeData(str, str2);
        } else {
            return null;
        }
    }
}
