package com.norlelor.video.app.epg.autostart;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.boot.BootManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.autostart.IAutoStartManager;

/**
 * Singleton bridge that exposes the boot-start setting through the IAutoStartManager stub. Every
 * call goes to BootManager with the application context, so it does not depend on any activity.
 */
public class AutoStartManagerForH5 extends IAutoStartManager.AutoStartManagerStub {
    private static AutoStartManagerForH5 instance = new AutoStartManagerForH5();

    public static AutoStartManagerForH5 getInstance() {
        return instance;
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.autostart.IAutoStartManager.AutoStartManagerStub
    public boolean isAutoStart() {
        return BootManager.isUserBoot(AppRuntimeEnv.get().getApplicationContext());
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.autostart.IAutoStartManager.AutoStartManagerStub
    public boolean enableAutoStart() {
        // This is the device-level switch, not the user's choice. isAutoStart() reports the
        // choice.
        return BootManager.isUserBootEnabled(AppRuntimeEnv.get().getApplicationContext());
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.autostart.IAutoStartManager.AutoStartManagerStub
    public void openAutoStart() {
        // This only switches auto start on. Nothing in this class turns it off.
        BootManager.saveUserBoot(AppRuntimeEnv.get().getApplicationContext(), true);
    }
}
