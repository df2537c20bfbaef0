package com.norlelor.video.app.epg.home;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.homemode.IHomeModeHelper;

/**
 * Exposes HomeModeManager through the IHomeModeHelper interface.
 */
public class HomeModeHelper extends IHomeModeHelper.HomeModeHelperStub{

    @Override
    public String getProxyType() {
        return HomeModeManager.getInstance().getCurrentMode();
    }

    @Override
    public String getLastProxyType(){
        // The last type is the startup mode, not the previous current mode.
        return HomeModeManager.getInstance().getStartupMode();
    }

    @Override
    public void saveNextStartModeToSp(String mode) {
        // Setting the current mode too lets HomeActivityProxy.onRestart see the change and switch
        // proxies.
        HomeModeManager.getInstance().saveNextStartMode(mode);
        HomeModeManager.getInstance().setCurrentMode(mode);
    }

    @Override
    public boolean isNormalMode() {
        return HomeModeManager.getInstance().isNormalMode();
    }

    @Override
    public boolean isChildMode() {
        return HomeModeManager.getInstance().isChildMode();
    }

    @Override
    public boolean isAgedMode() {
        return HomeModeManager.getInstance().isElderMode();
    }
}
