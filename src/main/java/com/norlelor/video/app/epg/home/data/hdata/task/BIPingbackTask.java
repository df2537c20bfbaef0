/*
 * Sends one pingback on each run, built from fixed fields and the channel name that
 * HomePingbackSender holds when the task runs.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;

/**
 * Hourly: reports that the home page is alive, with the tab it is on.
 */
public class BIPingbackTask extends HomeDataTask {
    @Override
    public void doWork() {
        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                .add("t", "11")
                .add("ct", "home_alive")
                .add("e", HomePingbackSender.getInstance().getChannelName())
                .build());
    }
}
