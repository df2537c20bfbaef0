package com.norlelor.video.player.feature.interact.util;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams.AliasGroupC;
import com.norlelor.video.player.feature.pingback.PingbackParams.AliasGroupD;
import com.norlelor.video.player.feature.pingback.PingbackParams.Count;
import com.norlelor.video.player.feature.settingsort.CommonSettingSortHelper;

/**
 * Each method fetches a pingback by numeric id, adds its fields and posts it at once. Ids 123, 124
 * and 128 use group C fields, while 125, 126, 127 and 129 use group D.
 */
public class PingbackSender {

    public static void sendHdmapClick(String c1, String qpid, String isVip) {
        PingbackManagerImpl.getInstance().getPingback(123)
                .addItem(AliasGroupC.QtcurlAlias.create("player"))
                .addItem(AliasGroupC.BlockAlias.create("hdmap"))
                .addItem(AliasGroupC.C1Alias.create(c1))
                .addItem(AliasGroupC.QpidAlias.create(qpid))
                .addItem(AliasGroupC.IsVipAlias.create(isVip))
                .post();
    }

    public static void sendHdmapBackClick(String c1, String qpid) {
        PingbackManagerImpl.getInstance().getPingback(124)
                .addItem(AliasGroupC.QtcurlAlias.create("player"))
                .addItem(AliasGroupC.BlockAlias.create("hdmap_back"))
                .addItem(AliasGroupC.C1Alias.create(c1))
                .addItem(AliasGroupC.QpidAlias.create(qpid))
                .post();
    }

    /**
     * These group D events send empty C1 and RParam. The current channel and item are carried in
     * NowC1 and NowQpid.
     */
    public static void sendHdmapEvent125(String rseat, String nowC1, String nowQpid, String isVip) {
        PingbackManagerImpl.getInstance().getPingback(125)
                .addItem(AliasGroupD.RpageAlias.create("player"))
                .addItem(AliasGroupD.BlockAlias.create("hdmap"))
                .addItem(AliasGroupD.RseatAlias.create(rseat))
                .addItem(AliasGroupD.C1Alias.create(""))
                .addItem(AliasGroupD.RParamAlias.create(""))
                .addItem(AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(AliasGroupD.IsVipAlias.create(isVip))
                .post();
    }

    public static void sendHdmapBackEvent126(String rseat, String nowC1, String nowQpid) {
        PingbackManagerImpl.getInstance().getPingback(126)
                .addItem(AliasGroupD.RpageAlias.create("player"))
                .addItem(AliasGroupD.BlockAlias.create("hdmap_back"))
                .addItem(AliasGroupD.RseatAlias.create(rseat))
                .addItem(AliasGroupD.C1Alias.create(""))
                .addItem(AliasGroupD.RParamAlias.create(""))
                .addItem(AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(AliasGroupD.NowQpidAlias.create(nowQpid))
                .post();
    }

    /**
     * Unlike the fixed hdmap events, rpage, rParam and c1 come from the caller.
     */
    public static void sendCommonFunctionEvent127(String rpage, String rParam,
                                                  String c1, String nowC1, String nowQpid,
                                                  int count) {
        // nowC1 is parsed as the channel id used to look up hdmap's sort type, which is "0" before
        // server data arrives. Bucket and eventId are empty strings when unset, and count is sent
        // as its decimal string, so 3 becomes "3".
        PingbackManagerImpl.getInstance().getPingback(127)
                .addItem(AliasGroupD.RpageAlias.create(rpage))
                .addItem(AliasGroupD.BlockAlias.create("common_function"))
                .addItem(AliasGroupD.RseatAlias.create("hdmap"))
                .addItem(AliasGroupD.C1Alias.create(c1))
                .addItem(AliasGroupD.RParamAlias.create(rParam))
                .addItem(AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(AliasGroupD.SortTypeAlias.create(CommonSettingSortHelper.getInstance()
                        .getMenuValue(StringUtils.parseInt(nowC1), "hdmap")))
                .addItem(AliasGroupD.BucketAlias.create(CommonSettingSortHelper.getInstance()
                        .getBucket()))
                .addItem(AliasGroupD.EventIdAlias.create(CommonSettingSortHelper.getInstance()
                        .getEventId()))
                .addItem(Count.create(String.valueOf(count)))
                .post();
    }

    /**
     * block is supplied by the caller, unlike the fixed hdmap blocks above.
     */
    public static void sendPlayerEvent128(String block, String hdId, String hdType,
                                          String c1, String qpid, String isVip) {
        PingbackManagerImpl.getInstance().getPingback(128)
                .addItem(AliasGroupC.QtcurlAlias.create("player"))
                .addItem(AliasGroupC.BlockAlias.create(block))
                .addItem(AliasGroupC.C1Alias.create(c1))
                .addItem(AliasGroupC.QpidAlias.create(qpid))
                .addItem(AliasGroupC.HdIdAlias.create(hdId))
                .addItem(AliasGroupC.HdTypeAlias.create(hdType))
                .addItem(AliasGroupC.IsVipAlias.create(isVip))
                .post();
    }

    public static void sendPlayerEvent129(String block, String rseat, String hdId, String hdType,
                                          String nowC1, String nowQpid, String isVip) {
        PingbackManagerImpl.getInstance().getPingback(129)
                .addItem(AliasGroupD.RpageAlias.create("player"))
                .addItem(AliasGroupD.BlockAlias.create(block))
                .addItem(AliasGroupD.RseatAlias.create(rseat))
                .addItem(AliasGroupD.C1Alias.create(""))
                .addItem(AliasGroupD.RParamAlias.create(""))
                .addItem(AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(AliasGroupD.HdIdAlias.create(hdId))
                .addItem(AliasGroupD.HdTypeAlias.create(hdType))
                .addItem(AliasGroupD.IsVipAlias.create(isVip))
                .post();
    }
}
