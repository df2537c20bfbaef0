package com.norlelor.video.lib.share.pingback;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class WebPingbackUtils {

    /**
     * Reports a web cache update as t=11, with the app version in s1.
     */
    public static void postWebCacheUpdateSuccess(String webcacheVersion, String qtvTvVer) {
        PingBackParams params = new PingBackParams();
        params.add("ct", "191008_web_cache")
                .add("t", "11")
                .add("s1", qtvTvVer)
                .add("webcache_version", webcacheVersion);
        PingBack.getInstance().postPingBackToLongYuan(params.build());

        LogUtils.i("WebPingbackUtils", "postWebCacheUpdateSuccessPingback, webcache_version = ",
                webcacheVersion, ", s1 = ", qtvTvVer);
    }
}
