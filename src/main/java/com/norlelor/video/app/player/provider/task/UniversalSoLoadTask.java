package com.norlelor.video.app.player.provider.task;

import com.norlelor.universal.loader.juniversalloader.JUniversalLoader;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Loads the universal native library with the application context. The log tag differs from the
 * class name.
 */
public class UniversalSoLoadTask implements Runnable {
    @Override
    public void run() {
        LogUtils.d("PlayerUniverselApiSoLoadTask", "PlayerUniverselApiSoLoadTask execute ");
        JUniversalLoader.LoadUniversalLibrary(AppRuntimeEnv.get().getApplicationContext(), true, true, true, true);
        // Logged only after LoadUniversalLibrary returns, so a missing "end" line means the load
        // did not finish.
        LogUtils.d("PlayerUniverselApiSoLoadTask", "LoadUniversalLibrary end");
    }
}
