package com.norlelor.video.app.epg.home.childmode;

import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.HashMap;

/**
 * pingback
 */
public class HomeModePingBackUtils {
    // *****************退出长辈********************start
    public static void sendExitAgedPingBack() {
        // Each call posts two pingbacks: a t=21 block show to LongYuan, then a t=22 page show to
        // the mirror channel.
        PingBackParams params = new PingBackParams();
        params.add("t", "21").add("bstp", "1").add("qtcurl", "exitAged")
                .add("block", "exitAged").add("c1", "").add("qpid", "")
                .add("now_c1", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());

        // ce takes the current event id from HomePingbackSender, so this page show joins the same
        // session as the other mirror pingbacks.
        PingBackParams pingbackParams = new PingBackParams().add("t", "22")
                .add("bstp", "1")
                .add("rpage", "exitAged")
                .add("ce", HomePingbackSender.getInstance().getEventId())
                .add("s2", "tab_elder")
                .add("s3", "")
                .add("s4", "");
        PingBack.getInstance().postQYPingbackToMirror(pingbackParams.build());
    }

    /**
     * 退出长辈模式设备点击pingback
     */
    public static void sendExitAgedEquityPingBack(String rseat) {
        // Click pingback (t=20, rt=i). rseat is passed through exactly as given, with no check for
        // null or empty.
        PingBackParams params = new PingBackParams();
        params.add("t", "20").add("rpage", "exitAged")
                .add("block", "exitAged").add("rseat", rseat)
                .add("c1", "").add("now_c1", "").add("now_qpid", "")
                .add("r", "").add("rt", "i");
        if (LogUtils.mIsDebug) {
            LogUtils.d(HomeModePingBackUtils.class.getSimpleName(), "sendEquityClickPingBack(): rseat -> " + rseat + ", block -> exitAged");
        }
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    // 退出长辈页面停时pingback
    public static void sendExitAgedDurationPingBack(long duration) {
        // tm carries the duration as a decimal string, in whatever unit the caller measured it.
        String quitAgedTab = "exitAged";
        PingBackParams params = new PingBackParams().add("t", "30")
                .add("rpage", quitAgedTab)
                .add("tm", String.valueOf(duration))
                .add("ce", HomePingbackSender.getInstance().getEventId())
                .add("bstp", "1");
        PingBack.getInstance().postQYPingbackToMirror(params.build());
    }
    // *****************退出长辈********************end


    // *****************退出儿童********************start
    public static void sendExitKidPingBack() {
        PingBackParams params = new PingBackParams();
        params.add("t", "21").add("bstp", "1").add("qtcurl", "exit_kid")
                .add("block", "exit_kid").add("c1", "").add("qpid", "")
                .add("now_c1", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }


    public static void sendExitKidEquityPingBack(String rseat) {
        PingBackParams params = new PingBackParams();
        params.add("t", "20").add("rpage", "exit_kid")
                .add("block", "exit_kid").add("rseat", rseat)
                .add("c1", "").add("now_c1", "").add("now_qpid", "")
                .add("r", "").add("t", "20").add("rt", "i");
        if (LogUtils.mIsDebug) {
            LogUtils.d(HomeModePingBackUtils.class.getSimpleName(), "sendEquityClickPingBack(): rseat -> " + rseat + ", block -> exit_kid");
        }
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    // *****************退出儿童********************end

    // *****************tab儿童********************start
    public static void sendTabChildEquityPingBack(String rseat) {
        PingBackParams params = new PingBackParams();
        // Unlike the other click pingbacks here, r repeats rseat instead of being left empty.
        params.add("t", "20").add("rpage", "tab_儿童")
                .add("block", "top").add("rseat", rseat)
                .add("c1", "").add("now_c1", "").add("now_qpid", "")
                .add("r", rseat).add("rt", "i");
        if (LogUtils.mIsDebug) {
            LogUtils.d(HomeModePingBackUtils.class.getSimpleName(), "sendEquityClickPingBack(): rseat -> " + rseat + ", block -> top,rpage -> tab_儿童, R -> " + rseat);
        }
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
    // *****************tab儿童********************end


    // *****************tab长辈********************start
    public static void sendTabElderPingBack() {
        // rpage tab_elder matches the s2 value sent when leaving aged mode.
        PingBackParams params = new PingBackParams()
                .add("t", "22")
                .add("rpage", "tab_elder")
                .add("ce", HomePingbackSender.getInstance().getEventId())
                //附加参数
                .add("bstp", "1")
                .add("pbv", "")
                .add("s2", "")
                .add("s3", "")
                .add("s4", "");


        PingBack.getInstance().postQYPingbackToMirror(params.build());
    }

    // 长辈模式tab页面停时pingback
    public static void sendTabElderDurationPingBack(long duration) {
        // Same rpage and ce as sendTabElderPingBack, so the duration pairs with that page show.
        String tabRSeat = "tab_elder";
        PingBackParams params = new PingBackParams().add("t", "30")
                .add("rpage", tabRSeat)
                .add("ce", HomePingbackSender.getInstance().getEventId())
                .add("bstp", "1")
                .add("tm", String.valueOf(duration));
        PingBack.getInstance().postQYPingbackToMirror(params.build());
    }
    // *****************tab长辈********************end


    public static void sendElderPageLoadPingBack2(String way) {
        // Page-load pingback (t=11). The caller's way goes into age_s1 unchanged.
        PingBackParams params = new PingBackParams()
                .add("t", "11")
                .add("r", "")
                .add("c1", "")
                .add("pf", "3")
                .add("p", "31")
                .add("p1", "312")
                .add("ct", "160602_load")
                .add("ldtype", "agepage")
                .add("age_s1", way);
        if (LogUtils.mIsDebug) {
            LogUtils.d(HomeModePingBackUtils.class.getSimpleName(), "sendElderPageLoadPingBack(): age_s1: ->", way);
        }
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    // 切换模式；切换模式成功上报
    public static void sendSwitchModeSuccessPingBack2(String operation, String way) {
        PingBackParams params = new PingBackParams();
        // Mode-switch success (t=5). operation goes into a and way into way, both passed through
        // as given.
        params.add("t", "5")
                .add("a", operation)
                .add("way", way)
                .add("c1", "")
                .add("now_c1", "")
                .add("now_qpid", "")
                .add("r", "");
        if (LogUtils.mIsDebug) {
            LogUtils.d(HomeModePingBackUtils.class.getSimpleName(), "sendSwitchModeSuccessPingBack(): a -> " + operation
                    + ", way -> " + way + ", t ->5");
        }
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    public static void sendModeChangePingBack() {
        PingBackParams params = new PingBackParams();
        params.add("t", "21").add("bstp", "1").add("qtcurl", "modechange")
                .add("block", "modechange").add("c1", "").add("qpid", "")
                .add("now_c1", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * The caller's seat becomes the block. PatchDownloadDialog passes a 1-based page number.
     */
    public static void sendPluginDownloadPingBack(String seat) {
        PingBackParams params = new PingBackParams();
        params.add("t", "21").add("bstp", "1").add("qtcurl", "plugin_dld")
                .add("block", seat).add("c1", "").add("qpid", "")
                .add("now_c1", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    // ***********************切换模式弹窗********************start
    public static void sendModeChangeEquityPingBack(String rseat) {
        PingBackParams params = new PingBackParams();
        params.add("t", "20").add("rpage", "modechange")
                .add("block", "modechange").add("rseat", rseat)
                .add("c1", "").add("now_c1", "").add("now_qpid", "")
                .add("r", "").add("rt", "i");
        if (LogUtils.mIsDebug) {
            LogUtils.d(HomeModePingBackUtils.class.getSimpleName(), "sendEquityClickPingBack(): rseat -> " + rseat + ", block -> modechange");
        }
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
    // ***********************切换模式弹窗********************end

    /* 退出长辈模式; 普通用户返回给长辈
     * long串 block=returnCommon&rseat=returnCommon&c1=&now_c1=&now_qpid=&r=&rt=i
     * */
    public static void sendReturnCommonPingBack() {
        PingBackParams params = new PingBackParams();
        params.add("t", "20").add("rpage", "tab_长辈")
                .add("block", "returnCommon").add("rseat", "returnCommon")
                .add("c1", "").add("now_c1", "").add("now_qpid", "")
                .add("r", "").add("rt", "i");
        if (LogUtils.mIsDebug) {
            LogUtils.d(HomeModePingBackUtils.class.getSimpleName(), "sendEquityClickPingBack(): rseat -> " + "returnCommon"
                    + ", block -> " + "returnCommon");
        }
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    public static void sendTabChangePingBack() {
        // qtcurl and block both read "tab_" plus the current tab title. For example, a tab titled
        // X gives "tab_X".
        String tab = "tab_" + HomePingbackSender.getInstance().getTabTitle();
        String block = "tab_" + HomePingbackSender.getInstance().getTabTitle();
        PingBackParams params = new PingBackParams();
        params.add("t", "21").add("bstp", "1").add("qtcurl", tab)
                .add("block", block).add("c1", "").add("qpid", "")
                .add("now_c1", "");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }


    ///////////////////////////////////////////////////

    /**
     * 初始化pingback埋点参数。
     */
    public static void initHomeModePingback2() {
        // Does nothing when PingBack has no init params. Otherwise the mode flags are written as
        // "1" or "0", and PingBack is re-initialized so later pingbacks carry them.
        PingBack.InitParams params = PingBack.getInstance().getPingbackInitParams();
        if (params != null) {
            if (GetInterfaceTools.getHomeModeHelper().isChildMode()) {
                params.mIsChildMode = "1";
            } else {
                params.mIsChildMode = "0";
            }
            if (GetInterfaceTools.getHomeModeHelper().isAgedMode()) {
                params.mIsAgedMode = "1";
            } else {
                params.mIsAgedMode = "0";
            }
            /**新老版**/
            String agedSettingValue = com.norlelor.video.app.epg.home.eldermode.ElderModePreferenceUtils.getAgedNewValue(
                    GetInterfaceTools.getHomeModeHelper().isAgedMode());
            params.mIsAgedNew = agedSettingValue;
            LogUtils.i(HomeModePingBackUtils.class.getSimpleName(), "initHomeModePingback(): params.mIsAgedNew =" + params.mIsAgedNew);
            PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), params);
        }
    }

    /**
     * PlayerSDK 公共pingback参数中长辈模式模式字段 isagedmode 更新方法。
     */
    public static void updatePlayerSdkPingbackField() {
        // An empty argument makes the aged flag come from the current mode.
        updatePlayerSdkPingbackFieldWithMode("");
    }

    /**
     * PlayerSDK 公共pingback参数中长辈模式模式字段 isagedmode 更新方法。
     *
     * @param isagedmode 长辈模式字段 isagedmode 更新结果。不为空则直接更新，否则根据当前模式计算
     */
    public static void updatePlayerSdkPingbackFieldWithMode(String isagedmode) {
        LogUtils.d(HomeModePingBackUtils.class.getSimpleName(), "updatePlayerSDKCommonPingbackField()");
        // Only runs when elder mode is supported. Otherwise neither PingBack nor the player SDK is
        // touched.
        if (com.norlelor.video.lib.share.functionoptim.FunctionModeTool.get().isSupportElderMode()) {
            PingBack.InitParams params = PingBack.getInstance().getPingbackInitParams();
            if (params != null) {
                // A null or empty argument means the value is computed from the current mode. Any
                // other value is used as given.
                if (StringUtils.isEmpty(isagedmode)) {
                    params.mIsAgedMode = GetInterfaceTools.getHomeModeHelper().isAgedMode() ? "1" : "0";
                } else {
                    params.mIsAgedMode = isagedmode;
                }
                // PingBack is re-initialized before the player SDK is updated, so both report the
                // same isagedmode.
                PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), params);
                HashMap<String, String> pingbackParams = new HashMap<>();
                // 更新 PlayerSdkPingbackHelper
                pingbackParams.put("isagedmode", params.mIsAgedMode);
                pingbackParams.put("agednew", params.mIsAgedNew);
                // spcmode is taken from the mirror global params, not from the init params.
                pingbackParams.put("spcmode", PingBack.getInstance().getQYMirrorGlobalParams().spcmode);
                GetInterfaceTools.getPlayerProvider().getPlayerSdkPingbackHelper().applyParams(pingbackParams);
            }
        }
    }
}
