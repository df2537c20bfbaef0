package com.norlelor.video.app.epg.home.data.listener;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IScreenSaverStatusDispatcher;
import com.norlelor.video.lib.share.modulemanager.api.IMsgApi;
import com.norlelor.video.module.v2.ModuleManager;

public class ScreenSaverStatusListener implements IScreenSaverStatusDispatcher.IStatusListener {
    @Override
    public void onStart() {
    }

    /**
     * Only the stop event is acted on: the Msg module is notified with a null message whenever the
     * screen saver ends.
     */
    @Override
    public void onStop() {
        IMsgApi msgModule = ModuleManager.getModule("Msg", IMsgApi.class);
        msgModule.onMessage(null);
    }
}
