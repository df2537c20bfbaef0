package com.norlelor.tvapi.tv3;

/**
 * 平台管理
 *
 */
public class PlatformManager {
    /**
     * Both checks compare agenttype, whose default is "28", so neither is true until setAgenttype
     * is called.
     */
    public static boolean isTWPlatform(){
        return "18".equals(TVApiConfig.get().getAgenttype());
    }

    public static boolean isDVBPlatform(){
        return "280".equals(TVApiConfig.get().getAgenttype());
    }
}
