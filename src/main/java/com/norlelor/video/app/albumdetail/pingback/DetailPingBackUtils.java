/*
 * Builds PingBackParams with a common header (t, page "detail", block, rseat, channel, qpId and
 * page type) and posts them through PingBack.postPingBackToLongYuan. Show events use t "21" and
 * clicks use t "20".
 */
package com.norlelor.video.app.albumdetail.pingback;

import android.app.Activity;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.data.model.GuideInfo;
import com.norlelor.video.app.albumdetail.utils.DetailConfig;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackDetailState;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;

/**
 * Show and click pingbacks of the detail page's buttons and guides.
 */
public class DetailPingBackUtils {

    /**
     * The kind of detail page: "3" knowledge, "1" an album with episodes, "2" a single video.
     * The album the page was opened with counts when the current one is not known.
     */
    public static String getDetailType(Album current, Album launched, boolean knowledge) {
        // A knowledge page is "3" whatever the albums are.
        if (knowledge) {
            return "3";
        }
        // Example: a series album gives "1", a single film gives "2", and with both albums null
        // the answer is "2".
        Album album = current != null ? current : launched;
        return album != null && (album.isSeries() || album.isSourceType()) ? "1" : "2";
    }

    /**
     * Shared header. A null album still adds now_c1 and now_qpid as empty strings, so those keys
     * are always present.
     */
    private static PingBackParams base(String t, String block, String rseat, Album album) {
        PingBackParams params = new PingBackParams();
        params.add("t", t);
        params.add("rpage", "detail");
        params.add("block", block);
        params.add("rseat", rseat);
        params.add("now_c1", album == null ? "" : String.valueOf(album.chnId));
        params.add("now_qpid", album == null ? "" : album.qpId);
        // Read from the shared PingBackDetailState at send time, so it carries whichever page type
        // was set last.
        params.add("ptype", PingBackDetailState.getInstance().getPageType());
        return params;
    }

    private static void post(PingBackParams params) {
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    public static void sendDetailSubscribeShowPingback(Activity activity, Album album, PingbackRegistry pingback) {
        PingBackParams params = base("21", "subscribe", "", album);
        // Only the current album counts, since null is passed as the launched one; the knowledge
        // flag is read from the activity's intent.
        params.add("detail_type", getDetailType(album, null, DetailConfig.isKnowledgeDetail(activity.getIntent())));
        post(params);
    }

    public static void sendSubscribeClickPingbackAfterBindCheck(Activity activity, Album album, PingbackRegistry pingback,
                                                                boolean favored) {
        // favored is the state the click found: a favored album reports rseat "cancel_subscribe",
        // any other reports "subscribe".
        PingBackParams params = base("20", "subscribe", favored ? "cancel_subscribe" : "subscribe", album);
        params.add("detail_type", getDetailType(album, null, DetailConfig.isKnowledgeDetail(activity.getIntent())));
        post(params);
    }

    public static void sendInteractGuideShowPingback2(Album album) {
        post(base("21", "interact_guide", "", album));
    }

    public static void sendHomeTopbarGuideShowPingback2(GuideInfo guideInfo, Album album) {
        PingBackParams params = base("21", "topbar_guide", "", album);
        // The guide's timestamp is sent as activityid; a null guide sends an empty string.
        params.add("activityid", guideInfo == null ? "" : String.valueOf(guideInfo.guideTimestamp));
        post(params);
    }

    /**
     * Built by hand instead of through base because the ids arrive as strings and there is no
     * Album; no rseat is added.
     */
    public static void sendLowFrequencyBtnShowPingback(String activityId, String chnId, String qpId) {
        PingBackParams params = new PingBackParams();
        params.add("t", "21");
        params.add("rpage", "detail");
        params.add("block", "low_frequency");
        params.add("activityid", activityId);
        params.add("now_c1", chnId);
        params.add("now_qpid", qpId);
        params.add("ptype", PingBackDetailState.getInstance().getPageType());
        post(params);
    }

    public static void sendAlwaysPanelShowPingback(String chnId, String albumId) {
        PingBackParams params = new PingBackParams();
        params.add("t", "21");
        params.add("rpage", "detail");
        params.add("block", "detail");
        params.add("now_c1", chnId);
        // albumId is sent as now_qpid; no rseat is added.
        params.add("now_qpid", albumId);
        params.add("ptype", PingBackDetailState.getInstance().getPageType());
        post(params);
    }
}
