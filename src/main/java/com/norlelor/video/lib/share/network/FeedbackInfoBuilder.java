package com.norlelor.video.lib.share.network;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.configs.AppClientUtils;
import com.gitvfoxconn.video.R;

public class FeedbackInfoBuilder {
    public static String buildFeedbackInfo(Context context) {
        String version = AppClientUtils.getVersion();
        String mac = DeviceUtils.getMacAddr();
        String ip = AppRuntimeEnv.get().getDeviceIp();
        String dns = DeviceUtils.getDNS();
        // Every line but the last ends in a newline, placed inside the format argument so the
        // resource string itself need not contain one.
        String info = String.format(context.getString(R.string.feed_back_version), new Object[]{version + "\n"}) + String.format(context.getString(R.string.feed_back_mac), new Object[]{mac + "\n"});
        // With no DNS value the IP line ends the text, so it gets no trailing newline and no DNS
        // line is formatted.
        if (StringUtils.isEmpty(dns)) {
            return info + String.format(context.getString(R.string.feed_back_ip), new Object[]{ip}) + dns;
        }
        return info + String.format(context.getString(R.string.feed_back_ip), new Object[]{ip + "\n"}) + String.format(context.getString(R.string.feed_back_dns), new Object[]{dns});
    }
}
