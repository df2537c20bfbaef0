/*
 * Gathers the identifiers a solo tab page's pingbacks report, from the session, project build,
 * device and account objects. The single instance is created when the class loads. None of the
 * getters caches a value, so each call reads the current source again. For example, a user who
 * logs in mid-session is reported with the new UID on the next call.
 */
package com.norlelor.video.lib.share.pingback;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;

/**
 * What the pingbacks of a solo tab page (one tab opened by itself) name: the pingback session,
 * the build's uuid, and the device or user the page is for.
 */
public class SoloTabPingbackInfo {
    /**
     * Created eagerly at class load, and it has no state of its own.
     */
    private static final SoloTabPingbackInfo sInstance = new SoloTabPingbackInfo();

    public static SoloTabPingbackInfo getInstance() {
        return sInstance;
    }

    public String getSessionId() {
        return PingBackSession.getInstance().getSessionId();
    }

    public String getUuid() {
        // Comes from the build configuration and is "" when the build sets none.
        return Project.getInstance().getBuild().getVrsUUID();
    }

    public String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }

    public String getUserId() {
        return GetInterfaceTools.getIGalaAccountManager().getUID();
    }
}
