/*
 * Reports whether the home page runs in IPTV mode, which holds exactly when the build's operator
 * is IPTV; preview is never disabled.
 */
package com.norlelor.video.app.iptv;

import com.norlelor.video.lib.share.project.Project;

/**
 * IPTV switches of the home page: IPTV applies to builds of the IPTV operator type, and those
 * keep the focused-item preview.
 */
public class IptvHelper {

    public static boolean isIptvEnabled() {
        return Project.getInstance().getBuild().isOperatorIPTV();
    }

    public static boolean isPreviewDisabled() {
        return false;
    }
}
