package com.norlelor.video.lib.share.modulemanager.creator;

import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.modulemanager.api.IAIWatchProvider;
import com.norlelor.video.module.v2.ModuleManager;

public class AIWatchCreator {
    /**
     * Looks the module up by the name "AIWatch". Support is not checked here; see
     * isAIWatchSupported.
     */
    public static IAIWatchProvider getAIWatchProvider() {
        return ModuleManager.getModule("AIWatch", IAIWatchProvider.class);
    }

    public static boolean isAIWatchSupported() {
        return FunctionModeTool.get().isSupportAIWatch();
    }
}
