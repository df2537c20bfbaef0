package com.norlelor.video.app.player.smallwindow;

import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class SmallWindowWhiteList {
    /**
     * Copies the provider's "smallWindow" value into SupportSmallWindow. A null provider only logs
     * and leaves the flag unchanged.
     */
    public static void applyConfig(String tag, IConfigProvider configProvider) {
        if (configProvider != null) {
            boolean isSupport = configProvider.getBoolean("smallWindow");
            SupportSmallWindow.INSTANCE.setSupportSmallWindow(isSupport);
            LogUtils.d(tag, "OnWhiteListListener  isSupportSmallWindow=", Boolean.valueOf(isSupport));
            return;
        }
        LogUtils.d(tag, "OnWhiteListListener  configProvider is null");
    }
}
