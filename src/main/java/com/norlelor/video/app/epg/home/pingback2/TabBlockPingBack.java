package com.norlelor.video.app.epg.home.pingback2;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;

public final class TabBlockPingBack {
    private static final String SOURCE_PINGBACK_PREFIX = "tab_";

    public static void postTabBlockPingBack(String block, String rseat, String c1, String r) {
        PingBackParams params = new PingBackParams();
        // rpage is "tab_" plus the current tab name, so a tab named "movie" gives "tab_movie". rt
        // and t are the same for every block event.
        params.add("rpage", SOURCE_PINGBACK_PREFIX + PingBackCollectionFieldUtils.getTabName()).add("block", block)
                .add("rseat", rseat).add("c1", c1).add("r", r).add("rt", "i").add("t", "20");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
