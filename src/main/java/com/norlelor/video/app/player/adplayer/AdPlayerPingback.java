/*
 * Sends one pingback per call through PingBack's LongYuan post, with fixed "t" and "ct" values and
 * the caller's five strings under their own keys.
 */
package com.norlelor.video.app.player.adplayer;

import com.norlelor.video.lib.framework.core.pingback.PingBack;

import java.util.HashMap;
import java.util.Map;

/**
 * The pingback of the startup ad player's states (ad_st), with the device maker's info.
 */
public class AdPlayerPingback {
    public static void sendAdPlayerStatePingback(String manufacturerInfo, String state, String adExt, String started, String useTime) {
        // A fresh map for each call; the strings are put in as given, nulls included.
        Map<String, String> params = new HashMap<String, String>();
        params.put("t", "11");
        params.put("ct", "ad_player");
        params.put("ad_st", state);
        params.put("ad_ext", adExt);
        params.put("ad_started", started);
        params.put("ad_use_time", useTime);
        params.put("manufacturer", manufacturerInfo);
        PingBack.getInstance().postPingBackToLongYuan(params);
    }
}
