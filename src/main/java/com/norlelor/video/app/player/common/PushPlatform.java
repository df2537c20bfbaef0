/*
 * A value object that pairs a push's platform code with this build's agent type, read at creation.
 * Instances come only from get, because the constructor is private.
 */
package com.norlelor.video.app.player.common;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.project.Project;

/**
 * The platform a push came from (the "push_auth_platform" of the phone): its code is the one the
 * phone reports; the agent type stays this device's.
 */
public class PushPlatform {
    private final String platformCode;
    private final String agentType;

    private PushPlatform(String platformCode, String agentType) {
        this.platformCode = platformCode;
        this.agentType = agentType;
    }

    /** Null when the push names no platform. */
    public static PushPlatform get(String locale, String authPlatform) {
        // An empty or null platform gives no instance, so callers must check the result for null.
        if (StringUtils.isEmpty(authPlatform)) {
            return null;
        }
        return new PushPlatform(authPlatform, Project.getInstance().getBuild().getAgentType());
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getAgentType() {
        return agentType;
    }
}
