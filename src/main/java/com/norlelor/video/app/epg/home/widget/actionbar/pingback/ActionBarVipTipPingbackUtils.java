package com.norlelor.video.app.epg.home.widget.actionbar.pingback;

import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarPageType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar.IActionBarVipTipPingback;
import com.norlelor.video.lib.share.pingback.PingBackDetailState;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton whose code fields are static and shared by every caller. pageType and channelName stay
 * null until their setters run.
 */
public class ActionBarVipTipPingbackUtils extends IActionBarVipTipPingback.VipTipPingbackStub
{
    private static IActionBarVipTipPingback instance = new ActionBarVipTipPingbackUtils();
    /**
     * interfaceCode and strategyCode form the prefix of every block and rseat key. If nothing
     * assigns them, keys start with "__".
     */
    public static String interfaceCode = "";
    public static String strategyCode = "";
    public static String sCoverCode = "";

    private ActionBarPageType pageType;
    private String channelName;

    public static IActionBarVipTipPingback getInstance()
    {
        return instance;
    }

    @Override
    public void sendVipMarketShowFailedPingback(String currentPage)
    {
        Map<String, String> params = new HashMap<>();
        String pageName = currentPage;
        // An empty page name from the caller falls back to the stored page type. An unset or
        // unknown type yields "".
        if (StringUtils.isEmpty(currentPage)) {
            pageName = getPageName(this.pageType);
        }
        params.put("t", "21");
        params.put("bstp", "1");
        params.put("mcnt", "");
        params.put("qtcurl", pageName);
        params.put("block", "top_vip");
        // ptype is added only for the detail page, matching the name getPageName returns for
        // DETAIL_PAGE.
        if ("detail".equals(pageName)) {
            params.put("ptype", PingBackDetailState.getInstance().getPageType());
        }
        PingBack.getInstance().postPingBackToLongYuan(params);
    }

    @Override
    public void sendVipMarketClickSuccessPingback(String rPage)
    {
        Map<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("bstp", "56");
        params.put("mcnt", "qiyue_interact");
        params.put("copy", "vip");
        String rpage = rPage;
        // With no rpage given, the current home tab title is used, in the same form as HOME_PAGE
        // in getPageName.
        if (StringUtils.isEmpty(rPage)) {
            rpage = "tab_" + HomePingbackSender.getInstance().getTabTitle();
        }
        params.put("rpage", rpage);
        // Both keys use sCoverCode from the last setCode call, so a click reports whatever code
        // was set most recently.
        params.put("block", getBlock());
        params.put("rseat", getRseat());
        PingBack.getInstance().postPingBackToLongYuan(params);
    }

    @Override
    public void sendVipMarketTipSwitchPingback(String key)
    {
        Map<String, String> params = new HashMap<>();
        String curPageName = getPageName(this.pageType);
        params.put("t", "21");
        params.put("bstp", "56");
        params.put("mcnt", "qiyue_interact");
        params.put("qtcurl", curPageName);
        // The tip key is passed in, unlike the click pingback, which uses the stored cover code.
        params.put("block", buildBlockKey(key));
        params.put("rseat", buildRseatKey(key));

        if ("detail".equals(curPageName)) {
            params.put("ptype", PingBackDetailState.getInstance().getPageType());
        }
        PingBack.getInstance().postPingBackToLongYuan(params);
    }

    @Override
    public void setCode(String code)
    {
        sCoverCode = code;
    }

    @Override
    public void setActionBarPageType(ActionBarPageType pageType)
    {
        this.pageType = pageType;
    }

    @Override
    public void setChannelName(String channelName)
    {
        this.channelName = channelName;
    }

    private static String buildBlockKey(String key)
    {
        // Example: interfaceCode "A", strategyCode "B" and key "k" give "A_B_k_block".
        return interfaceCode + "_" + strategyCode + "_" + key + "_block";
    }

    private static String getBlock()
    {
        return buildBlockKey(sCoverCode);
    }

    private static String getRseat()
    {
        return buildRseatKey(sCoverCode);
    }

    private static String buildRseatKey(String key)
    {
        return interfaceCode + "_" + strategyCode + "_" + key + "_rseat";
    }

    private String getPageName(ActionBarPageType pageType)
    {
        if (pageType == ActionBarPageType.DETAIL_PAGE) {
            return "detail";
        }
        if (pageType == ActionBarPageType.EPG_PAGE) {
            // Returns channelName as set, which is null if setChannelName was never called.
            return this.channelName;
        }
        if (pageType == ActionBarPageType.MSG_CENTER_PAGE) {
            return "消息中心";
        }
        if (pageType == ActionBarPageType.SOLO_PAGE) {
            return "solo_" + HomePingbackSender.getInstance().getTabTitle();
        }
        if (pageType == ActionBarPageType.ELDER_MODE_PAGE) {
            return "长辈";
        }
        if (pageType == ActionBarPageType.RECORD_PAGE) {
            return "记录";
        }
        if (pageType == ActionBarPageType.HOME_PAGE) {
            return "tab_" + HomePingbackSender.getInstance().getTabTitle();
        }
        // Reached for a null or unlisted page type.
        return "";
    }
}
