/*
 * Tells whether the configured agent type marks the TW platform.
 */
package com.norlelor.tvapi.manager;

import com.norlelor.tvapi.config.TvApiConfig;

/**
 * 平台管理
 */
public final class PlatformManager {
    private PlatformManager() {
    }

    /**
     * The TW platform is agent type "18".
     */
    public static boolean isTWPlatform() {
        // The constant comes first, so a null agent type gives false instead of throwing.
        return "18".equals(TvApiConfig.get().getAgenttype());
    }
}
