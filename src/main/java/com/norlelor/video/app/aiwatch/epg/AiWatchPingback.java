package com.norlelor.video.app.aiwatch.epg;

import android.os.Bundle;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.uikit2.action.server.data.CarouselPlayParamFactory;

/**
 * Builds the argument Bundle handed to the player when AI watch is entered, and sends the
 * tab-focus pingback.
 */
public class AiWatchPingback {
    public Bundle buildArguments(AIWatchUtils.AnimType animType, String tabSource, String stationId, String stationTitle,
                                 boolean fullScreen, String from) {
        String location = null;

        // Types other than TAB, ITEM and BOTTOM leave location null, so "s3" is stored as null.
        if (animType == AIWatchUtils.AnimType.TAB) {
            location = "firsttab";
        } else if (animType == AIWatchUtils.AnimType.ITEM) {
            location = "item";
        } else if (animType == AIWatchUtils.AnimType.BOTTOM) {
            location = "bottom";
        }
        LogUtils.i("AIWatchPingback", "params = ", tabSource, ",", location, ",", stationId);
        // Records the tab source as a side effect on every call.
        PingBackUtils.setTabSrc(tabSource);
        Bundle bundle = new Bundle();
        bundle.putString("from", "aiplay");
        bundle.putString("s3", location);
        bundle.putString("tab_source", tabSource);
        bundle.putString("station_id", stationId);
        bundle.putString("station_title", stationTitle);
        bundle.putBoolean("continue_play_next_video", false);

        CarouselPlayParamFactory.CarouselDataHolder carouselDataHolder = new CarouselPlayParamFactory.CarouselDataHolder(from);
        bundle.putSerializable("aiwatch_qpid", carouselDataHolder.getEpgData());
        // ext1 is filled only when the station id, the station title and the carousel EPG data are
        // all present. Otherwise it is blank and isbicard is saved as "false".
        if (StringUtils.isEmpty(stationId) ||
                StringUtils.isEmpty(stationTitle) || carouselDataHolder.getEpgData() == null) {
            bundle.putString("ext1", "");
            PingbackUtils2.saveIsbicard("false");
        } else {
            bundle.putString("ext1", PingbackUtils2.getBI_Ext1(""));
        }
        if (!fullScreen) {
            bundle.putString("playlocation", "aiplay_tab");
        } else {
            bundle.putString("playlocation", "aiplay_full");
        }
        // Nested config bundle that turns off history recording for this playback.
        Bundle featureConfigBundle = new Bundle();
        featureConfigBundle.putBoolean("support_history_record", false);
        bundle.putBundle("player_feature_config", featureConfigBundle);
        return bundle;
    }
    public void sendTabFocusedPingback() {
        LogUtils.i("AIWatchPingback", "sent aiwatch tab focused pingback.");
        PingBackParams pb =  new PingBackParams();
        // Fixed values for every send. count is always "0".
        pb.add("t", "20")
                .add("rt", "i")
                .add("rpage", "tab栏")
                .add("block", "tabguide")
                .add("rseat", "left")
                .add("count", "0");
        PingBack.getInstance().postPingBackToLongYuan(pb.build());
    }

}
