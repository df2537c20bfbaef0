package com.norlelor.video.app.epg.home.pingback2;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;

public class ExternalTabPingBack {
    /**
     * Posts the "into" event for the external tab. The exit event below differs only in s1.
     */
    public static void postExternalTabInto() {
        PingBackParams params = new PingBackParams();
        params.add("t", "5").add("a", "external_tab")
                .add("s1", "into");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    public static void postExternalTabExit() {
        PingBackParams params = new PingBackParams();
        params.add("t", "5").add("a", "external_tab")
                .add("s1", "exit");
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
