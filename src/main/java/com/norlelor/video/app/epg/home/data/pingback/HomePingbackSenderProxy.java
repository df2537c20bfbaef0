package com.norlelor.video.app.epg.home.data.pingback;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.homemode.HomeModeService;

/**
 * Serves the current tab id from the HomePingbackSender singleton; 0 when no tab info is set.
 */
public class HomePingbackSenderProxy extends HomeModeService.HomeModeServiceStub {

    @Override
    public int getTabId() {
        return HomePingbackSender.getInstance().getTabId();
    }
}
