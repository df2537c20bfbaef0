package com.norlelor.video.app.player.common;

import android.app.Activity;
import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.WebWindow;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.listener.OnIndexChangedListener;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;

/**
 * Opens the purchase web window. Nothing happens unless the context resolves to an Activity.
 */
class PurchaseTinyWindow {

    private final Context context;
    private WebWindow webWindow;

    PurchaseTinyWindow(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the stored window, so dismiss only reaches the most recent one.
     */
    public void redirectToTinyBuyPage(int type, String fromType, Album vipInfo, String buyUrl, OnIndexChangedListener listener) {
        LogUtils.d("PurchaseTinyWindow", "redirectToTinyBuyPage type=", type, ", from=", fromType);

        Activity activity = GalaContextCompatHelper.toActivity(context);
        if (activity != null) {
            WebIntentParams intentParams = buildIntentParams(type, fromType, vipInfo, buyUrl);
            webWindow = GetInterfaceTools.getWebEntry().showPurchaseWindow(activity, intentParams, false, listener);
        }
    }

    public void dismiss() {
        if (webWindow != null) {
            webWindow.dismissWebWindow();
        }
    }

    /**
     * Returns null when the context is not an Activity. The only caller checks this first.
     */
    private WebIntentParams buildIntentParams(int type, String from, Album vipInfo, String buyUrl) {
        Activity activity = GalaContextCompatHelper.toActivity(context);
        if (activity == null) {
            return null;
        }
        WebIntentParams intentParams = new WebIntentParams();
        int requestCode = 0;
        String buyFrom = "";
        // Unlisted types keep requestCode 0 and an empty buyFrom. Types 37 and 40 set only
        // buyFrom, so their requestCode is also 0.
        switch (type) {
            case 18:
            case 19:
            case 20:
                requestCode = 4;
                buyFrom = "pay_stream";
                break;
            case 5:
                requestCode = 2;
                buyFrom = "vip_noplay_jump";
                break;
            case 17:
                requestCode = 7;
                buyFrom = "ad_jump";
                break;
            case 1:
                requestCode = 0;
                buyFrom = "before_trial";
                break;
            case 2:
                requestCode = 1;
                buyFrom = "after_trial";
                break;
            case 6:
                requestCode = 3;
                buyFrom = "trialling";
                break;
            case 37:
                buyFrom = "isPlayerPage";
                break;
            case 40:
                buyFrom = "isPlayerPage";
                break;
            default:
                break;
        }

        // Both extras come from the hosting activity's intent and may be absent, giving null.
        String eventId = activity.getIntent().getStringExtra("eventId");
        String fromTypeFromActivity = activity.getIntent().getStringExtra("from");
        String state = "";
        // Only live albums get a state. An unparseable sliveTime becomes -1, which is below the
        // server time, so it yields "onair".
        if (vipInfo != null && vipInfo.isLive == 1) {
            if (StringUtils.parse(vipInfo.sliveTime, -1L) < DeviceUtils.getServerTimeMillis()) {
                state = "onair";
            } else {
                state = "coming";
            }
        }

        intentParams.pageUrl = buyUrl;
        intentParams.incomesrc = PingBackCollectionFieldUtils.getIncomeSrc();
        intentParams.pageType = 1;
        intentParams.enterType = type;
        intentParams.from = fromTypeFromActivity; // 参数用于除去默认参数，传入原界面的from参数
        intentParams.buySource = from;
        intentParams.albumInfo = vipInfo;
        // Sent as "1" or "0" only.
        intentParams.vipType = VIPType.checkVipType("1", vipInfo) ? "1" : "0";
        intentParams.requestCode = requestCode;
        intentParams.eventId = eventId;
        intentParams.state = state;
        intentParams.buyFrom = buyFrom;

        LogUtils.d("PurchaseTinyWindow", "onStrategy  ", intentParams.vipType,
                "eventId=", eventId, ", from=", fromTypeFromActivity, ", state=", state,
                ", enterType=", type, ", incomesrc=", intentParams.incomesrc, ", url=", intentParams.pageUrl);

        return intentParams;
    }
}
