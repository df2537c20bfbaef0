package com.norlelor.video.app.epg.child;

import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple class to post pingBack
 */
public class ChildPingBack {

    /**
     * Eagerly created singleton with no mutable fields.
     */
    private static final ChildPingBack INSTANCE = new ChildPingBack();

    public static ChildPingBack getInstance() {
        return INSTANCE;
    }

    /**
     * Loading event with t=21; c1 and qpid are sent as empty strings.
     */
    public void postLoadingPingBack(String qtcurl, String block) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bstp", "1");
        params.put("qtcurl", qtcurl);
        params.put("block", block);
        params.put("c1", "");
        params.put("qpid", "");
        params.put("t", "21");
        sendPingBack("childLoading", params);
    }

    /**
     * otherStrings is not put into the params, so it never reaches the server.
     */
    private void sendPingBack(String otherStrings, Map<String, String> params) {
        sendPingBackIfHost(otherStrings, null, params);
    }

    /**
     * Posts only from the host process; in any other process the event is dropped. Adds localtime
     * to the caller's map. QYPID is not used.
     */
    private void sendPingBackIfHost(String otherStrings, String QYPID, Map<String, String> params) {
        if (ProcessHelper.isHostProcess()) {
            params.put("localtime", formatNow());
            PingBack.getInstance().postPingBackToLongYuan(params);
        }
    }

    /**
     * A new SimpleDateFormat is made per call because the class is not thread-safe. It uses the
     * default time zone and millisecond precision.
     */
    private String formatNow() {
        long curTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return format.format(new Date(curTime));
    }

    /**
     * Timing event with t=11 and ct=load_plugin.
     */
    public void postLoadPluginTime(String st, String td) {
        Map<String, String> interactParams = new HashMap<String, String>();
        interactParams.put("ct", "load_plugin");
        interactParams.put("st", st);
        interactParams.put("td", td);
        interactParams.put("t", "11");
        sendPingBack("childLoadingTimePingBack", interactParams);
    }

    /**
     * Unlike the other posts, this one skips the host-process check and adds no localtime.
     */
    public void postDownloadPluginPingBack(String st, String td) {
        PingBackParams params = new PingBackParams();
        params.add("t", "11")
                .add("ct", "dld_plugin")
                .add("td", td)
                .add("st", st);

        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
