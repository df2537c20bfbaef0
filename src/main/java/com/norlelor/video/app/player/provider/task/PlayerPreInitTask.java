package com.norlelor.video.app.player.provider.task;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Calls the provider's preInitialize with the application context. PlayerInitTask runs initialize
 * as a separate task.
 */
public class PlayerPreInitTask implements Runnable {
    @Override
    public void run() {
        LogUtils.d("PlayerPreInitTask", "PlayerPreInitTask execute ");
        com.norlelor.video.app.player.feature.PlayerProviderImpl.getInstance().preInitialize(AppRuntimeEnv.get().getApplicationContext());
    }
}
