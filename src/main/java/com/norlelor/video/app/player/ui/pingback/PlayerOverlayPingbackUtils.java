package com.norlelor.video.app.player.ui.pingback;

import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams.ClickParams;
import com.norlelor.video.player.feature.pingback.PingbackParams.Count;
import com.norlelor.video.player.feature.pingback.PingbackParams.ShowParams;
import com.norlelor.video.player.feature.settingsort.CommonSettingSortHelper;

import java.util.Map;

/**
 * Static helpers that build and post overlay pingbacks. Each method uses a fixed pingback id and
 * adds one field per argument. Arguments are passed through unchanged, so callers supply the final
 * string values.
 */
public class PlayerOverlayPingbackUtils {
    private static final String TAG = "Player/PlayerOverlayPingbackUtils";

    public static void sendCommonPingback(String qtcurl, String block, String c1, String qpid, String cast) {
        PingbackManagerImpl
                .getInstance()
                .getPingback(82)
                .addItem(ShowParams.QtcurlAlias.create(qtcurl))
                .addItem(ShowParams.BlockAlias.create(block))
                .addItem(ShowParams.C1Alias.create(c1))
                .addItem(ShowParams.QpidAlias.create(qpid))
                .addItem(ShowParams.CastAlias.create(cast))
                .post();
    }

    /**
     * Sends the same fields as sendCommonPingback, except that block is always "speed" and the
     * pingback id is 88 instead of 82.
     */
    public static void sendSpeedPingback(String qtcurl, String c1, String qpid, String cast) {
        PingbackManagerImpl
                .getInstance()
                .getPingback(88)
                .addItem(ShowParams.QtcurlAlias.create(qtcurl))
                .addItem(ShowParams.BlockAlias.create("speed"))
                .addItem(ShowParams.C1Alias.create(c1))
                .addItem(ShowParams.QpidAlias.create(qpid))
                .addItem(ShowParams.CastAlias.create(cast))
                .post();
    }

    /**
     * The int count is sent as its decimal text, so a count of 3 goes out as "3" and -1 goes out
     * as "-1".
     */
    public static void sendSpeedDetailPingback(String rpage, String rseat, String c1, String rParam, String cast, int count) {
        PingbackManagerImpl
                .getInstance()
                .getPingback(89)
                .addItem(ClickParams.BlockAlias.create("speed"))
                .addItem(ClickParams.RpageAlias.create(rpage))
                .addItem(ClickParams.RseatAlias.create(rseat))
                .addItem(ClickParams.C1Alias.create(c1))
                .addItem(ClickParams.RParamAlias.create(rParam))
                .addItem(ClickParams.CastAlias.create(cast))
                .addItem(Count.create(String.valueOf(count)))
                .post();
    }

    public static void sendLanguageCardShowPingback(String qtcurl, String block, String c1, String qpid, String cast) {
        LogUtils.d(TAG, ">>sendLanguageCardShowPingback qtcurl ： " + qtcurl + ", block : " + block);

        PingbackManagerImpl
                .getInstance()
                .getPingback(107)
                .addItem(ShowParams.QtcurlAlias.create(qtcurl))
                .addItem(ShowParams.BlockAlias.create(block))
                .addItem(ShowParams.C1Alias.create(c1))
                .addItem(ShowParams.QpidAlias.create(qpid))
                .addItem(ShowParams.CastAlias.create(cast))
                .post();
    }

    /**
     * Shares pingback 108 with sendLanguageBtnClickPingback. This variant sends sort type, bucket
     * and event id as empty strings and adds no count field.
     */
    public static void sendLanguageCardClickPingback(String rpage, String block, String rseat, String c1, String rParam, String cast) {
        LogUtils.d(TAG, ">>sendLanguageCardClickPingback rpage ： " + rpage + ", block : " + block);
        PingbackManagerImpl.getInstance().getPingback(108)
                .addItem(ClickParams.BlockAlias.create(block))
                .addItem(ClickParams.RpageAlias.create(rpage))
                .addItem(ClickParams.RseatAlias.create(rseat))
                .addItem(ClickParams.C1Alias.create(c1))
                .addItem(ClickParams.RParamAlias.create(rParam))
                .addItem(ClickParams.CastAlias.create(cast))
                .addItem(ClickParams.SortTypeAlias.create(""))
                .addItem(ClickParams.BucketAlias.create(""))
                .addItem(ClickParams.EventIdAlias.create(""))
                .post();
    }

    /**
     * Sort type comes from the "dub" menu value for the channel parsed from c1. Bucket and event
     * id come from CommonSettingSortHelper, and count is added as text.
     */
    public static void sendLanguageBtnClickPingback(String rpage, String block, String rseat, String c1, String rParam, String cast, int count) {
        LogUtils.d(TAG, ">>sendLanguageBtnClickPingback rpage ： " + rpage + ", block : " + block);

        PingbackManagerImpl.getInstance().getPingback(108)
                .addItem(ClickParams.BlockAlias.create(block))
                .addItem(ClickParams.RpageAlias.create(rpage))
                .addItem(ClickParams.RseatAlias.create(rseat))
                .addItem(ClickParams.C1Alias.create(c1))
                .addItem(ClickParams.RParamAlias.create(rParam))
                .addItem(ClickParams.CastAlias.create(cast))
                .addItem(ClickParams.SortTypeAlias.create(CommonSettingSortHelper.getInstance().getMenuValue(StringUtils.parseInt(c1), "dub")))
                .addItem(ClickParams.BucketAlias.create(CommonSettingSortHelper.getInstance().getBucket()))
                .addItem(ClickParams.EventIdAlias.create(CommonSettingSortHelper.getInstance().getEventId()))
                .addItem(Count.create(String.valueOf(count)))
                .post();
    }

    /**
     * rseat is always "nextepi". c1 fills both C1 and NowC1, and qpid fills both NowQpid and
     * RParam. Sort type uses the "nextepi" menu value for the channel parsed from c1.
     */
    public static void sendPlayNextClickPingback(String rpage, String block, String c1, String qpid, String cast, int count) {
        LogUtils.d(TAG, ">>sendPlayNextClickPingback rpage ： " + rpage + ", block : " + block);
        PingbackManagerImpl.getInstance().getPingback(104)
                .addItem(ClickParams.RpageAlias.create(rpage))
                .addItem(ClickParams.BlockAlias.create(block))
                .addItem(ClickParams.RseatAlias.create("nextepi"))
                .addItem(ClickParams.NowC1Alias.create(c1))
                .addItem(ClickParams.C1Alias.create(c1))
                .addItem(ClickParams.NowQpidAlias.create(qpid))
                .addItem(ClickParams.CastAlias.create(cast))
                .addItem(ClickParams.RParamAlias.create(qpid))
                .addItem(ClickParams.SortTypeAlias.create(CommonSettingSortHelper.getInstance().getMenuValue(StringUtils.parseInt(c1), "nextepi")))
                .addItem(ClickParams.BucketAlias.create(CommonSettingSortHelper.getInstance().getBucket()))
                .addItem(ClickParams.EventIdAlias.create(CommonSettingSortHelper.getInstance().getEventId()))
                .addItem(Count.create(String.valueOf(count)))
                .post();
    }

    /**
     * Returns the cast tag for a source type. With no match the result is "0". A source matched by
     * both the qimo and outside checks yields "1". Any source matched by the dlna check yields
     * "dlna", whatever else it matched.
     */
    public static String getSourceTypeTag(SourceType sourceType) {
        // later checks take precedence over earlier ones
        String result = "0";
        if (DataUtils.isQimoSource(sourceType)) {
            result = "qimo";
        }
        if (DataUtils.isOutsideSource(sourceType)) {
            result = "1";
        }
        if (DataUtils.isDlnaSource(sourceType)) {
            result = "dlna";
        }

        return result;
    }

    /**
     * The fixed fields go in first, and the entries of videoItemArrayMap are added after them in
     * one addItems call.
     */
    public static void sendMapPingback(String qtcurl, String block, String c1, String qpid, Map<String, String> videoItemArrayMap) {
        PingbackManagerImpl
                .getInstance()
                .getPingback(166)
                .addItem(ShowParams.QtcurlAlias.create(qtcurl))
                .addItem(ShowParams.BlockAlias.create(block))
                .addItem(ShowParams.C1Alias.create(c1))
                .addItem(ShowParams.QpidAlias.create(qpid))
                .addItems(videoItemArrayMap)
                .post();
    }
    /**
     * Click counterpart of sendMapPingback, posted as pingback 167 with the map entries added
     * last.
     */
    public static void sendMapDetailPingback(String rpage, String block, String rseat, String c1, String rParam, Map<String, String> videoItemArrayMap) {
        PingbackManagerImpl.getInstance().getPingback(167)
                .addItem(ClickParams.RpageAlias.create(rpage))
                .addItem(ClickParams.BlockAlias.create(block))
                .addItem(ClickParams.RseatAlias.create(rseat))
                .addItem(ClickParams.C1Alias.create(c1))
                .addItem(ClickParams.RParamAlias.create(rParam))
                .addItems(videoItemArrayMap)
                .post();
    }
    /**
     * Like the other click senders, but without cast, sort type, bucket, event id or count.
     */
    public static void sendSimplePingback(String rpage, String block, String rseat, String c1, String rParam) {
        PingbackManagerImpl.getInstance().getPingback(165)
                .addItem(ClickParams.RpageAlias.create(rpage))
                .addItem(ClickParams.BlockAlias.create(block))
                .addItem(ClickParams.RseatAlias.create(rseat))
                .addItem(ClickParams.C1Alias.create(c1))
                .addItem(ClickParams.RParamAlias.create(rParam))
                .post();
    }
}
