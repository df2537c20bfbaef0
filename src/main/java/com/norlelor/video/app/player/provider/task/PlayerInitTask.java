package com.norlelor.video.app.player.provider.task;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Calls the player provider's initialize with the application context, not an activity context.
 */
public class PlayerInitTask implements Runnable {
    @Override
    public void run() {
        LogUtils.d("PlayerInitTask", "PlayerInitTask execute ");
        com.norlelor.video.app.player.feature.PlayerProviderImpl.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext());
    }
}
