/*
 * Sends a clicked item's uri to the common web screen through ARouter as the pageUrl extra. A null
 * context or an empty uri is ignored.
 */
package com.norlelor.video.app.epg.web;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

/**
 * Opens the web page an item points at (its uri) in the common web screen.
 */
class WebClickHandler {
    void handleClick(Context context, String itemUri) {
        LogUtils.i("EPG/WebClickHandler", "handleClick ", itemUri);
        // The uri is logged before this check, so ignored clicks also show in the log.
        if (context == null || StringUtils.isEmpty(itemUri)) {
            return;
        }
        ARouter.getInstance().build("/web/common").withString("pageUrl", itemUri).navigation(context);
    }
}
