package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.app.epg.multiscreen.MultiScreenHelper;
import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.multiscreen.MultiScreenControl;
import com.norlelor.video.lib.share.multiscreen.MultiScreenManager;

/**
 * 多屏互动
 */
public class MultiScreenInitTask extends WorkJob {
    @Override
    public void doWork() {
        LogUtils.i("init/MultiScreenInitTask","MultiScreen init");
        // The DLNA log follows the "dlna_debug" secret setting.
        MultiScreenManager.getInstance().initialize().setEnabled(SecretManager.getInstance().isEnabled("dlna_debug"));
        // Supported devices register the helper; otherwise the manager starts its own helper.
        // initialize() is called on both paths.
        if (MultiScreenControl.isSupported()) {
            MultiScreenHelper.register(AppRuntimeEnv.get().getApplicationContext());
        } else {
            MultiScreenManager.getInstance().initialize().startHelper();
        }
    }
}
