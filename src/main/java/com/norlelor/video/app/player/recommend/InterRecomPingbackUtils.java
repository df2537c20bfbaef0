package com.norlelor.video.app.player.recommend;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams;
import com.norlelor.video.player.feature.pingback.PingbackParams.AliasGroupC;
import com.norlelor.video.player.feature.pingback.PingbackParams.AliasGroupD;

public class InterRecomPingbackUtils {

    /**
     * Shared by every caller and never reset. It stays null until setStateByCode gets a known
     * code, and it is sent as S1 by the list and click pingbacks.
     */
    private static String state;

    /**
     * Show pingback 131 for the tip overlay on the player page. It does not carry state.
     */
    public static void sendTipOverlayShowPingback(
            String c,
            String v,
            String c1,
            String nowC1,
            String nowQpid
    ) {
        LogUtils.d("PlayerInterRecomPingbackutils", "sendAIRecomTipOverlayShowPingback");
        PingbackManagerImpl.getInstance()
                .getPingback(131)
                .addItem(AliasGroupC.QtcurlAlias.create("player"))
                .addItem(AliasGroupC.BlockAlias.create("recom_tip"))
                .addItem(AliasGroupC.CountAlias.create(c))
                .addItem(AliasGroupC.RecomListAlias.create(v))
                .addItem(AliasGroupC.C1Alias.create(c1))
                .addItem(AliasGroupC.NowC1Alias.create(nowC1))
                .addItem(AliasGroupC.QpidAlias.create(nowQpid))
                .post();
    }

    /**
     * Show pingback 132 for the recommend list. S1 is whatever state holds at call time, so set it
     * before calling.
     */
    public static void sendListShowPingback(String s2, String c2, String v,
                                                        String qpid, String c1, String nowC1,
                                                        String nowQpid) {
        LogUtils.d("PlayerInterRecomPingbackutils", "sendAIRecomListShowPingback");
        PingbackManagerImpl.getInstance()
                .getPingback(132)
                .addItem(AliasGroupC.QtcurlAlias.create("recommend"))
                .addItem(AliasGroupC.BlockAlias.create("list"))
                .addItem(AliasGroupC.S1Alias.create(state))
                .addItem(AliasGroupC.AreaAlias.create(s2))
                .addItem(AliasGroupC.BucketAlias.create(c2))
                .addItem(AliasGroupC.EventIdAlias.create(v))
                .addItem(AliasGroupC.ItemListAlias.create(qpid))
                .addItem(AliasGroupC.C1Alias.create(c1))
                .addItem(AliasGroupC.NowC1Alias.create(nowC1))
                .addItem(AliasGroupC.QpidAlias.create(nowQpid))
                .post();
    }

    /**
     * Show pingback 133 for an expanded list item. block and rseat come from the caller, and S1
     * comes from state.
     */
    public static void sendListItemExpandedPingback(
        String block,
        String rseat,
        String c1,
        String nowC1,
        String nowQpid,
        String s2,
        String c2,
        String v,
        String qpid
    ) {
        LogUtils.d("PlayerInterRecomPingbackutils",
                "sendAIRecomListItemExpandedPingback");
        PingbackManagerImpl.getInstance()
                .getPingback(133)
                .addItem(AliasGroupC.QtcurlAlias.create("recommend"))
                .addItem(AliasGroupC.BlockAlias.create(block))
                .addItem(AliasGroupC.RseatAlias.create(rseat))
                .addItem(AliasGroupC.S1Alias.create(state)) // 状态
                .addItem(AliasGroupC.C1Alias.create(c1))
                .addItem(AliasGroupC.NowC1Alias.create(nowC1))
                .addItem(AliasGroupC.QpidAlias.create(nowQpid))
                .addItem(AliasGroupC.AreaAlias.create(s2))
                .addItem(AliasGroupC.BucketAlias.create(c2))
                .addItem(AliasGroupC.EventIdAlias.create(v))
                .addItem(AliasGroupC.ItemListAlias.create(qpid))
                .post();
    }

    /**
     * Show pingback 147 for the "recom_exit" block on the player page. It carries no state and no
     * list attributes.
     */
    public static void sendRetainingShowPingback(
        String c1,
        String nowC1,
        String nowQpid
    ) {
        LogUtils.d("PlayerInterRecomPingbackutils", "sendAIRecomRetainingShowPingback");
        PingbackManagerImpl.getInstance()
                .getPingback(147)
                .addItem(AliasGroupC.QtcurlAlias.create("player"))
                .addItem(AliasGroupC.BlockAlias.create("recom_exit"))
                .addItem(AliasGroupC.C1Alias.create(c1))
                .addItem(AliasGroupC.NowC1Alias.create(nowC1))
                .addItem(AliasGroupC.QpidAlias.create(nowQpid))
                .post();
    }

    /**
     * Click pingback 134 on the tip. Count, RecomList and Td come from PingbackParams rather than
     * AliasGroupD.
     */
    public static void sendTipClickPingback(
        String rseat,
        String c,
        String rlist,
        String td,
        String c1,
        String nowC1,
        String nowQpid,
        String rparam
    ) {
        LogUtils.d("PlayerInterRecomPingbackutils", "sendAIRecomTipClickPingback td=" + td);
        PingbackManagerImpl.getInstance()
                .getPingback(134)
                .addItem(AliasGroupD.RpageAlias.create("player"))
                .addItem(AliasGroupD.BlockAlias.create("recom_tip"))
                .addItem(AliasGroupD.RseatAlias.create(rseat))
                .addItem(PingbackParams.Count.create(c))
                .addItem(PingbackParams.RecomList.create(rlist))
                .addItem(PingbackParams.Td.create(td))
                .addItem(AliasGroupD.C1Alias.create(c1))
                .addItem(AliasGroupD.RParamAlias.create(rparam))
                .addItem(AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(AliasGroupD.NowC1Alias.create(nowC1))
                .post();
    }

    /**
     * Click pingback 135 with rseat fixed to "back". Several senders share id 135, and only block
     * and rseat tell them apart.
     */
    public static void sendListBackClickPingback(
        String tdAll,
        String td,
        String c1,
        String rparam,
        String nowQpid,
        String nowC1
    ) {

        LogUtils.d("PlayerInterRecomPingbackutils", "sendAIRecomListListBackClickPingback td=" + td);
        PingbackManagerImpl.getInstance()
                .getPingback(135)
                .addItem(AliasGroupD.RpageAlias.create("recommend"))
                .addItem(AliasGroupD.BlockAlias.create("list"))
                .addItem(AliasGroupD.RseatAlias.create("back"))
                .addItem(AliasGroupD.S1Alias.create(state))
                .addItem(AliasGroupD.TdAllAlias.create(tdAll))
                .addItem(PingbackParams.Td.create(td))
                .addItem(AliasGroupD.C1Alias.create(c1))
                .addItem(AliasGroupD.RParamAlias.create(rparam))
                .addItem(AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(AliasGroupD.NowC1Alias.create(nowC1))
                .post();
    }

    /**
     * Click pingback 135 with list attributes (area, bucket, event id) but no td or tdAll.
     */
    public static void sendListListNClickPingback(
        String rseat,
        String c1,
        String rparam,
        String nowQpid,
        String nowC1,
        String s2,
        String c2,
        String v) {
        LogUtils.d("PlayerInterRecomPingbackutils", "sendAIRecomListListNClickPingback");
        PingbackManagerImpl.getInstance()
                .getPingback(135)
                .addItem(AliasGroupD.RpageAlias.create("recommend"))
                .addItem(AliasGroupD.BlockAlias.create("list"))
                .addItem(AliasGroupD.RseatAlias.create(rseat))
                .addItem(AliasGroupD.S1Alias.create(state))
                .addItem(AliasGroupD.C1Alias.create(c1))
                .addItem(AliasGroupD.RParamAlias.create(rparam))
                .addItem(AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(AliasGroupD.AreaAlias.create(s2))
                .addItem(AliasGroupD.BucketAlias.create(c2))
                .addItem(AliasGroupD.EventIdAlias.create(v))
                .post();
    }

    /**
     * Click pingback 135 with only the common fields. It has no td and no list attributes.
     */
    public static void sendListUnfocusLeftRightClickPingback(
          String rseat,
          String c1,
          String rparam,
          String nowQpid,
          String nowC1) {
        LogUtils.d("PlayerInterRecomPingbackutils",
                "sendAIRecomListUnfocusLeftRightClickPingback");
        PingbackManagerImpl.getInstance()
                .getPingback(135)
                .addItem(AliasGroupD.RpageAlias.create("recommend"))
                .addItem(AliasGroupD.BlockAlias.create("list"))
                .addItem(AliasGroupD.RseatAlias.create(rseat))
                .addItem(AliasGroupD.S1Alias.create(state))
                .addItem(AliasGroupD.C1Alias.create(c1))
                .addItem(AliasGroupD.RParamAlias.create(rparam))
                .addItem(AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(AliasGroupD.NowC1Alias.create(nowC1))
                .post();
    }

    /**
     * Click pingback 135 with the full field set. tdAll, td and the list attributes are all sent.
     */
    public static void sendListFocusClickPingback(
        String block,
        String rseat,
        String tdAll,
        String td,
        String c1,
        String rparam,
        String nowQpid,
        String nowC1,
        String s2,
        String c2,
        String v
    ) {
        LogUtils.d("PlayerInterRecomPingbackutils", "sendAIRecomListFocusClickPingback td=" + td);
        PingbackManagerImpl.getInstance()
                .getPingback(135)
                .addItem(AliasGroupD.RpageAlias.create("recommend"))
                .addItem(AliasGroupD.BlockAlias.create(block))
                .addItem(AliasGroupD.RseatAlias.create(rseat))
                .addItem(AliasGroupD.S1Alias.create(state))
                .addItem(AliasGroupD.TdAllAlias.create(tdAll))
                .addItem(PingbackParams.Td.create(td))
                .addItem(AliasGroupD.C1Alias.create(c1))
                .addItem(AliasGroupD.RParamAlias.create(rparam))
                .addItem(AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(AliasGroupD.AreaAlias.create(s2))
                .addItem(AliasGroupD.BucketAlias.create(c2))
                .addItem(AliasGroupD.EventIdAlias.create(v))
                .post();
    }

    /**
     * Same fields as sendListFocusClickPingback except tdAll. The log line reuses the same text,
     * so the log cannot tell these two apart.
     */
    public static void sendListFocusClickWithTdPingback(
        String block,
        String rseat,
        String td,
        String c1,
        String rparam,
        String nowQpid,
        String nowC1,
        String s2,
        String c2,
        String v) {
        LogUtils.d("PlayerInterRecomPingbackutils", "sendAIRecomListFocusClickPingback td=" + td);
        PingbackManagerImpl.getInstance()
                .getPingback(135)
                .addItem(AliasGroupD.RpageAlias.create("recommend"))
                .addItem(AliasGroupD.BlockAlias.create(block))
                .addItem(AliasGroupD.RseatAlias.create(rseat))
                .addItem(AliasGroupD.S1Alias.create(state))
                .addItem(PingbackParams.Td.create(td))
                .addItem(AliasGroupD.C1Alias.create(c1))
                .addItem(AliasGroupD.RParamAlias.create(rparam))
                .addItem(AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(AliasGroupD.AreaAlias.create(s2))
                .addItem(AliasGroupD.BucketAlias.create(c2))
                .addItem(AliasGroupD.EventIdAlias.create(v))
                .post();
    }

    /**
     * Click pingback 135 with td but neither tdAll nor the list attributes.
     */
    public static void sendListFocusClickSimplePingback(
        String block,
        String rseat,
        String td,
        String c1,
        String rparam,
        String nowQpid,
        String nowC1) {
        LogUtils.d("PlayerInterRecomPingbackutils", "sendAIRecomListFocusClickPingback td=" + td);
        PingbackManagerImpl.getInstance()
                .getPingback(135)
                .addItem(AliasGroupD.RpageAlias.create("recommend"))
                .addItem(AliasGroupD.BlockAlias.create(block))
                .addItem(AliasGroupD.RseatAlias.create(rseat))
                .addItem(AliasGroupD.S1Alias.create(state))
                .addItem(PingbackParams.Td.create(td))
                .addItem(AliasGroupD.C1Alias.create(c1))
                .addItem(AliasGroupD.RParamAlias.create(rparam))
                .addItem(AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(AliasGroupD.NowC1Alias.create(nowC1))
                .post();
    }

    /**
     * Click pingback 148 for the "recom_exit" block. Unlike the other senders, it writes no log
     * line.
     */
    public static void sendRecomExitClickPingback(
        String rseat,
        String c1,
        String rparam,
        String nowQpid,
        String nowC1) {
        PingbackManagerImpl.getInstance()
                .getPingback(148)
                .addItem(AliasGroupD.RpageAlias.create("player"))
                .addItem(AliasGroupD.BlockAlias.create("recom_exit"))
                .addItem(AliasGroupD.RseatAlias.create(rseat))
                .addItem(AliasGroupD.C1Alias.create(c1))
                .addItem(AliasGroupD.RParamAlias.create(rparam))
                .addItem(AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(AliasGroupD.NowC1Alias.create(nowC1))
                .post();
    }

    /**
     * Click pingback 135 fixed to block "focus" and rseat "auto_exit". The caller does not choose
     * either.
     */
    public static void sendListFocusAutoExitPingback(String tdAll,
                                                            String td, String c1, String rparam,
                                                            String nowQpid, String nowC1,
                                                            String s2, String c2, String v) {
        LogUtils.d("PlayerInterRecomPingbackutils",
                "sendAIRecomListFocusAutoExitPingback td=" + td);
        PingbackManagerImpl.getInstance()
                .getPingback(135)
                .addItem(AliasGroupD.RpageAlias.create("recommend"))
                .addItem(AliasGroupD.BlockAlias.create("focus"))
                .addItem(AliasGroupD.RseatAlias.create("auto_exit"))
                .addItem(AliasGroupD.S1Alias.create(state))
                .addItem(AliasGroupD.TdAllAlias.create(tdAll))
                .addItem(PingbackParams.Td.create(td))
                .addItem(AliasGroupD.C1Alias.create(c1))
                .addItem(AliasGroupD.RParamAlias.create(rparam))
                .addItem(AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(AliasGroupD.NowC1Alias.create(nowC1))
                .post();
    }

    /**
     * Only codes 100 to 104 change state. Any other code keeps the previous value, so 105 after
     * 100 still reports "tips_ok".
     */
    public static void setStateByCode(int status) {
        switch (status) {
            case 100:
                state = "tips_ok";
                break;
            case 101:
                state = "tips_none";
                break;
            case 102:
                state = "player_none";
                break;
            case 103:
                state = "recom_exit";
                break;
            case 104:
                state = "item";
                break;
            default:
                break;
        }
    }
}
