package com.norlelor.video.app.epg.web.event;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.webview.event.WebBaseEvent;

public class WebEventFactory {

    /**
     * Always returns an AccelerateWebEvent; the url only sets its exclude flag, as looked up in
     * the JS config provider.
     */
    public static WebBaseEvent createEvent(String url) {
        boolean isAccelerateExclude = GetInterfaceTools.getIJSConfigDataProvider().getConfig().isAccelerateExclude(url);
        LogUtils.i("WebBasicEventFactory"," webview init WebEvent, url: ", url,", isAccelerateExclude: ", isAccelerateExclude);
        return new AccelerateWebEvent(isAccelerateExclude);
    }
}
