package com.norlelor.video.lib.share.pingback;

import com.norlelor.video.lib.framework.core.pingback.PingBack;

import java.util.HashMap;

public class CommonPingbackUtils {
    public static void postCommonPingback(HashMap<String, String> map){
        // A null map is replaced. Otherwise the caller's map is changed in place, and t and rt
        // overwrite any values the caller set.
        if(null == map) map = new HashMap<String, String>();
        PingBackParams params = new PingBackParams();
        map.put("t", "20");
        map.put("rt", "i");
        params.add(map);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
