/*
 * Posts update_action_bar through ExtendDataBus and nothing else; it reads no data.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;

/**
 * Asks the home page to reload its action bar once the startup data is in.
 */
public class StandaloneTask extends HomeDataTask {
    @Override
    public void doWork() {
        ExtendDataBus.getInstance().postStickyName("update_action_bar");
    }
}
