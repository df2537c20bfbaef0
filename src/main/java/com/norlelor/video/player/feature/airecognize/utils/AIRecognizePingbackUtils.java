package com.norlelor.video.player.feature.airecognize.utils;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeRequestResult;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams;
import com.norlelor.video.player.feature.settingsort.CommonSettingSortHelper;

import java.util.List;

/**
 * Each sender gets a pingback from the manager, adds its fields and sends at once. Senders that
 * add both c1 and now-c1 fill them from the same argument.
 */
public class AIRecognizePingbackUtils {

    /**
     * AI识别触达卡片点击Pingback
     *
     * @param c1       频道ID
     * @param qPId     合集ID
     * @param rseat    动态标识
     * @param albumId  专辑ID
     */
    public static void sendTipPingback(String c1, String qPId, String rseat, String albumId) {
        // Pingback 93 is also used by sendStaticTipPingback. Only the block value, "airecog_tip"
        // or "airecog_statictip", tells the two apart.
        PingbackManagerImpl.getInstance().getPingback(93)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("player"))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create("airecog_tip"))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.NowC1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(qPId))
                .addItem(PingbackParams.AliasGroupC.RseatAlias.create(rseat))
                .addItem(PingbackParams.AliasGroupC.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * 触达卡片一直显示卡片Pingback
     *
     * @param c1       频道ID
     * @param qPId     合集ID
     * @param rseat    动态标识
     * @param albumId  专辑ID
     */
    public static void sendStaticTipPingback(String c1, String qPId, String rseat, String albumId) {
        PingbackManagerImpl.getInstance().getPingback(93)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("player"))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create("airecog_statictip"))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.NowC1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(qPId))
                .addItem(PingbackParams.AliasGroupC.RseatAlias.create(rseat))
                .addItem(PingbackParams.AliasGroupC.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * 服务识别中Pingback
     *
     * @param c1       频道ID
     * @param qPId     合集ID
     * @param rent     场景（角色）
     * @param albumId  专辑ID
     */
    public static void sendIngPingback(String c1, String qPId, String rent, String albumId) {
        // The rent argument fills the S1 field; no rseat is sent.
        PingbackManagerImpl.getInstance().getPingback(94)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("player"))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create("airecog_ing"))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.NowC1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(qPId))
                .addItem(PingbackParams.AliasGroupC.S1Alias.create(rent))
                .addItem(PingbackParams.AliasGroupC.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * 识别结束无结果Pingback
     *
     * @param c1       频道ID
     * @param qPId     合集ID
     * @param td       soureKey
     * @param rSeat    rSeat
     * @param albumId  专辑ID
     */
    public static void sendEmptyPingback(String c1, String qPId, String td, String rSeat, String albumId) {
        // The rSeat argument fills the position field, not rseat. The td argument goes into the
        // second td alias.
        PingbackManagerImpl.getInstance().getPingback(95)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("player"))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create("airecog_empty"))
                .addItem(PingbackParams.AliasGroupC.PositionAlias.create(rSeat))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.NowC1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(qPId))
                .addItem(PingbackParams.AliasGroupC.TdAlias2.create(td))
                .addItem(PingbackParams.AliasGroupC.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * 识别出错Pingback
     *
     * @param c1       频道ID
     * @param qPId     合集ID
     * @param td       soureKey
     * @param albumId  专辑ID
     */
    public static void sendErrorPingback(String c1, String qPId, String td, String albumId) {
        // Pingback 95 is shared by the empty, error and picerror senders, and the block value
        // separates them. Only the empty pingback carries a position.
        PingbackManagerImpl.getInstance().getPingback(95)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("player"))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create("airecog_error"))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.NowC1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(qPId))
                .addItem(PingbackParams.AliasGroupC.TdAlias2.create(td))
                .addItem(PingbackParams.AliasGroupC.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * 识别图片出错Pingback
     *
     * @param c1       频道ID
     * @param qPId     合集ID
     * @param td       soureKey
     * @param albumId  专辑ID
     */
    public static void sendPicErrorPingback(String c1, String qPId, String td, String albumId) {
        PingbackManagerImpl.getInstance().getPingback(95)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("player"))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create("airecog_picerror"))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.NowC1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(qPId))
                .addItem(PingbackParams.AliasGroupC.TdAlias2.create(td))
                .addItem(PingbackParams.AliasGroupC.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * H5合集卡片页面曝光Pingback
     *
     * @param c1       频道ID
     * @param qPId     合集ID
     * @param td       soureKey
     * @param rent     rent
     * @param obtain   obtain
     * @param albumId  专辑ID
     */
    public static void sendPanelPingback(String c1, String qPId, String td, String rent, String obtain, String albumId) {
        // The rent argument is sent as the result field and obtain as the count field.
        PingbackManagerImpl.getInstance().getPingback(96)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("player"))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create("airecog_panel"))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.NowC1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(qPId))
                .addItem(PingbackParams.AliasGroupC.TdAlias2.create(td))
                .addItem(PingbackParams.AliasGroupC.ResultAlias.create(rent))
                .addItem(PingbackParams.AliasGroupC.CountAlias.create(obtain))
                .addItem(PingbackParams.AliasGroupC.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * 关注H5合集卡片页面Pingback
     *
     * @param rseat    rseat
     * @param c1       频道ID
     * @param qPId     合集ID
     * @param albumId  专辑ID
     */
    public static void sendCollectPanelPingback(String rseat, String c1, String qPId, String albumId) {
        // Here qtcurl is the panel name "airecog_panel" and block is fixed to "collect". Note that
        // rseat is the first parameter, unlike the other senders.
        PingbackManagerImpl.getInstance().getPingback(117)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("airecog_panel"))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create("collect"))
                .addItem(PingbackParams.AliasGroupC.RseatAlias.create(rseat))
                .addItem(PingbackParams.AliasGroupC.NowC1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(qPId))
                .addItem(PingbackParams.AliasGroupC.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * H5合集卡片 H5事件Pingback
     *
     * @param c1       频道ID
     * @param qPId     合集ID
     * @param albumId  专辑ID
     */
    public static void sendEventH5Pingback(String c1, String qPId, String albumId) {
        // No rseat is sent for this event.
        PingbackManagerImpl.getInstance().getPingback(152)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("airecog_panel"))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create("event_H5"))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.NowC1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(qPId))
                .addItem(PingbackParams.AliasGroupC.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * H5合集卡片 点击事件Pingback
     *
     * @param block    点击事件对应的block
     * @param c1       频道ID
     * @param qPId     合集ID
     * @param rSeat    rSeat
     * @param albumId  专辑ID
     */
    public static void sendPanelClickPingback(String block, String c1, String qPId, String rSeat, String albumId) {
        // The block value comes from the caller, so one pingback id covers every panel click.
        PingbackManagerImpl.getInstance().getPingback(97)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("airecog_panel"))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create(block))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.NowC1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(qPId))
                .addItem(PingbackParams.AliasGroupC.RseatAlias.create(rSeat))
                .addItem(PingbackParams.AliasGroupC.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * H5合集卡片 展示Pingback
     *
     * @param rSeatIds block
     * @param c1       频道ID
     * @param qPId     合集ID
     * @param albumId  专辑ID
     */
    public static void sendPanelShowPingback(String rSeatIds, String c1, String qPId, String albumId) {
        // The rSeatIds argument is sent as the block field, not as rseat.
        PingbackManagerImpl.getInstance().getPingback(98)
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("airecog_panel"))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.create(rSeatIds))
                .addItem(PingbackParams.AliasGroupC.NowC1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(qPId))
                .addItem(PingbackParams.AliasGroupC.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * AI识别触达卡片点击Pingback
     *
     * @param rpage    rpage
     * @param c1       当前视频频道的c1
     * @param easyCast 页面Cast方式
     * @param readyCast 页面Cast方式
     * @param albumId  专辑ID
     * @param count    识别结果数量
     */
    public static void sendTipDetailPingback(String rpage, String c1, String easyCast, String readyCast, String albumId, int count) {
        // c1 is parsed to an int only for the sort-menu lookup and is sent unchanged as a string.
        // easyCast fills rparam and readyCast fills the cast field. The count is sent as its
        // decimal string, for example 3 becomes "3".
        PingbackManagerImpl.getInstance().getPingback(92)
                .addItem(PingbackParams.AliasGroupD.RpageAlias.create(rpage))
                .addItem(PingbackParams.AliasGroupD.BlockAlias.create("common_function"))
                .addItem(PingbackParams.AliasGroupD.RseatAlias.create("airecog_tip"))
                .addItem(PingbackParams.AliasGroupD.C1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupD.RParamAlias.create(easyCast))
                .addItem(PingbackParams.AliasGroupD.CastAlias.create(readyCast))
                .addItem(PingbackParams.AliasGroupD.AlbumIdAlias.create(albumId))
                .addItem(PingbackParams.AliasGroupD.SortTypeAlias.create(CommonSettingSortHelper.getInstance().getMenuValue(StringUtils.parseInt(c1), "airecog_tip")))
                .addItem(PingbackParams.AliasGroupD.BucketAlias.create(CommonSettingSortHelper.getInstance().getBucket()))
                .addItem(PingbackParams.AliasGroupD.EventIdAlias.create(CommonSettingSortHelper.getInstance().getEventId()))
                .addItem(PingbackParams.Count.create(String.valueOf(count)))
                .post();
    }

    /**
     * 识别中页面返回Pingback
     *
     * @param nowC1    当前视频频道的c1
     * @param nowQpid  当前视频的qpId
     * @param rent     rent
     * @param albumId  专辑ID
     */
    public static void sendBackPingback(String nowC1, String nowQpid, String rent, String albumId) {
        // c1 and rparam are always sent as empty strings. The current channel goes only into
        // now-c1.
        PingbackManagerImpl.getInstance().getPingback(100)
                .addItem(PingbackParams.AliasGroupD.RpageAlias.create("player"))
                .addItem(PingbackParams.AliasGroupD.BlockAlias.create("airecog_ing"))
                .addItem(PingbackParams.AliasGroupD.RseatAlias.create("back"))
                .addItem(PingbackParams.AliasGroupD.C1Alias.create(""))
                .addItem(PingbackParams.AliasGroupD.RParamAlias.create(""))
                .addItem(PingbackParams.AliasGroupD.S1Alias.create(rent))
                .addItem(PingbackParams.AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(PingbackParams.AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(PingbackParams.AliasGroupD.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * H5合集卡片页面返回Pingback
     *
     * @param block     object 或 region
     * @param rSeat     触发返回的操作
     * @param nowC1     当前视频频道的c1
     * @param nowQpid   当前视频的qpId
     * @param albumId   专辑ID
     */
    public static void sendPanelBackPingback(String block, String rSeat, String nowC1, String nowQpid, String albumId) {
        // As with sendBackPingback, c1 and rparam are sent empty and the channel is carried in
        // now-c1.
        PingbackManagerImpl.getInstance().getPingback(101)
                .addItem(PingbackParams.AliasGroupD.RpageAlias.create("airecog_panel"))
                .addItem(PingbackParams.AliasGroupD.BlockAlias.create(block))
                .addItem(PingbackParams.AliasGroupD.RseatAlias.create(rSeat))
                .addItem(PingbackParams.AliasGroupD.C1Alias.create(""))
                .addItem(PingbackParams.AliasGroupD.RParamAlias.create(""))
                .addItem(PingbackParams.AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(PingbackParams.AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(PingbackParams.AliasGroupD.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * H5合集卡片 H5事件点击Pingback
     *
     * @param rSeat    点击事件标识
     * @param nowC1    当前视频频道的c1
     * @param nowQpid  当前视频的qpId
     * @param albumId  专辑ID
     */
    public static void sendH5EventPingback(String rSeat, String nowC1, String nowQpid, String albumId) {
        // No c1 or rparam field is added to this pingback.
        PingbackManagerImpl.getInstance().getPingback(153)
                .addItem(PingbackParams.AliasGroupD.RpageAlias.create("airecog_panel"))
                .addItem(PingbackParams.AliasGroupD.BlockAlias.create("event_H5"))
                .addItem(PingbackParams.AliasGroupD.RseatAlias.create(rSeat))
                .addItem(PingbackParams.AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(PingbackParams.AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(PingbackParams.AliasGroupD.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * H5合集卡片 关注点击Pingback
     *
     * @param rSeat    点击事件标识
     * @param nowC1    当前视频频道的c1
     * @param nowQpid  当前视频的qpId
     * @param albumId  专辑ID
     */
    public static void sendCollectEventPingback(String rSeat, String nowC1, String nowQpid, String albumId) {
        // Block is fixed to "collect". Like the H5 event pingback, it adds no c1 or rparam field.
        PingbackManagerImpl.getInstance().getPingback(154)
                .addItem(PingbackParams.AliasGroupD.RpageAlias.create("airecog_panel"))
                .addItem(PingbackParams.AliasGroupD.BlockAlias.create("collect"))
                .addItem(PingbackParams.AliasGroupD.RseatAlias.create(rSeat))
                .addItem(PingbackParams.AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(PingbackParams.AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(PingbackParams.AliasGroupD.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * H5合集卡片 点击Pingback
     *
     * @param block    合集卡片页block
     * @param rSeat    点击事件标识
     * @param c1       c1
     * @param rParam   rParam
     * @param nowC1    当前视频频道的c1
     * @param nowQpid  当前视频的qpid
     * @param albumId  tvid
     */
    public static void sendPanelDetailPingback(String block, String rSeat, String c1, String rParam, String nowC1, String nowQpid, String albumId) {
        // Unlike the back pingbacks, c1 and rParam are sent as given, next to now-c1 and now-qpid.
        PingbackManagerImpl.getInstance().getPingback(102)
                .addItem(PingbackParams.AliasGroupD.RpageAlias.create("airecog_panel"))
                .addItem(PingbackParams.AliasGroupD.BlockAlias.create(block))
                .addItem(PingbackParams.AliasGroupD.RseatAlias.create(rSeat))
                .addItem(PingbackParams.AliasGroupD.C1Alias.create(c1))
                .addItem(PingbackParams.AliasGroupD.RParamAlias.create(rParam))
                .addItem(PingbackParams.AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(PingbackParams.AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(PingbackParams.AliasGroupD.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * H5合集卡片 tab Pingback
     *
     * @param place     rseat
     * @param block     td
     * @param nowC1     当前视频频道的c1
     * @param nowQpid   当前视频的qpid
     * @param albumId   tvid
     */
    public static void sendTabPingback(String place, String block, String nowC1, String nowQpid, String albumId) {
        // Block is fixed to "tab". The place argument fills rseat and the block argument fills td.
        PingbackManagerImpl.getInstance().getPingback(118)
                .addItem(PingbackParams.AliasGroupD.RpageAlias.create("airecog_panel"))
                .addItem(PingbackParams.AliasGroupD.BlockAlias.create("tab"))
                .addItem(PingbackParams.AliasGroupD.RseatAlias.create(place))
                .addItem(PingbackParams.AliasGroupD.TdAlias.create(block))
                .addItem(PingbackParams.AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(PingbackParams.AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(PingbackParams.AliasGroupD.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * 播放页点击Pingback
     *
     * @param block     block
     * @param rSeat     点击事件标识
     * @param nowC1     当前频道ID
     * @param nowQpid   当前视频的qpId
     * @param albumId   专辑ID
     */
    public static void sendPlayerPanelPingback(String block, String rSeat, String nowC1, String nowQpid, String albumId) {
        // rpage is fixed to "player", and c1 and rparam are sent empty.
        PingbackManagerImpl.getInstance().getPingback(112)
                .addItem(PingbackParams.AliasGroupD.RpageAlias.create("player"))
                .addItem(PingbackParams.AliasGroupD.BlockAlias.create(block))
                .addItem(PingbackParams.AliasGroupD.RseatAlias.create(rSeat))
                .addItem(PingbackParams.AliasGroupD.C1Alias.create(""))
                .addItem(PingbackParams.AliasGroupD.RParamAlias.create(""))
                .addItem(PingbackParams.AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(PingbackParams.AliasGroupD.NowQpidAlias.create(nowQpid))
                .addItem(PingbackParams.AliasGroupD.AlbumIdAlias.create(albumId))
                .post();
    }

    /**
     * AI识别图片请求Pingback
     *
     * @param st       AI识别请求状态
     * @param td       请求服务端的参数
     * @param c1       当前视频频道的c1
     * @param pDownD   rParam
     * @param rent     rent
     */
    public static void sendPicRequestPingback(String st, String td, String c1, String pDownD, String rent) {
        // Uses the plain field params, not the alias groups. ri is fixed to "airecog_pic", pDownD
        // fills rparam and rent fills s1.
        PingbackManagerImpl.getInstance().getPingback(114)
                .addItem(PingbackParams.Ct.create("150619_request"))
                .addItem(PingbackParams.Ri.create("airecog_pic"))
                .addItem(PingbackParams.St.create(st))
                .addItem(PingbackParams.Td.create(td))
                .addItem(PingbackParams.C1.create(c1))
                .addItem(PingbackParams.RParam.create(pDownD))
                .addItem(PingbackParams.S1.create(rent))
                .post();
    }

    /**
     * AI识别请求Pingback
     *
     * @param ri       ri
     * @param st       AI识别请求状态
     * @param td       请求服务端的参数
     * @param c1       当前视频频道的c1
     * @param pDownD   rParam
     */
    public static void sendRequestPingback(String ri, String st, String td, String c1, String pDownD) {
        // Pingback 115 is shared with sendCollectRequestPingback, and the ri value tells them
        // apart.
        PingbackManagerImpl.getInstance().getPingback(115)
                .addItem(PingbackParams.Ct.create("150619_request"))
                .addItem(PingbackParams.Ri.create(ri))
                .addItem(PingbackParams.St.create(st))
                .addItem(PingbackParams.Td.create(td))
                .addItem(PingbackParams.C1.create(c1))
                .addItem(PingbackParams.RParam.create(pDownD))
                .post();
    }

    /**
     * AI识别关注请求Pingback
     *
     * @param st       AI识别请求状态
     * @param count    识别出要统计的数量
     * @param c1       当前视频频道的c1
     * @param sourceId 业务拓展标签
     */
    public static void sendCollectRequestPingback(String st, String count, String c1, String sourceId) {
        // ri is fixed to "airecog_collect". The count is passed through as a string and sourceId
        // fills rparam.
        PingbackManagerImpl.getInstance().getPingback(115)
                .addItem(PingbackParams.Ct.create("150619_request"))
                .addItem(PingbackParams.Ri.create("airecog_collect"))
                .addItem(PingbackParams.St.create(st))
                .addItem(PingbackParams.Count.create(count))
                .addItem(PingbackParams.C1.create(c1))
                .addItem(PingbackParams.RParam.create(sourceId))
                .post();
    }

    /**
     * 根据请求结果生成sourceKey
     */
    public static String buildSourceKey(AIRecognizeRequestResult<List<AIRecognizeResult>> recognizeRequestResult) {
        String sourceKey;
        // The result must not be null. Status 2 maps to "http". Any other status, including 1,
        // gives httpCode + "_" + code; for example HTTP code 404 with code 3 gives "404_3".
        if(recognizeRequestResult.getStatus() == 2) {
            sourceKey = "http";
        } else if(recognizeRequestResult.getStatus() == 1) {
            sourceKey = recognizeRequestResult.getHttpCode() + "_" + recognizeRequestResult.getCode();
        } else {
            sourceKey = recognizeRequestResult.getHttpCode() + "_" + recognizeRequestResult.getCode();
        }
        return sourceKey;
    }
}
