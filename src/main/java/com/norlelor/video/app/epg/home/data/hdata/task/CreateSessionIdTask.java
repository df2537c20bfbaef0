package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.pingback.PingBack;

/**
 * 生成sessionId
 */
public class CreateSessionIdTask extends HomeDataTask {
    @Override
    public void doWork() {
        // Generates a new pingback session id each time this task runs.
        PingBack.getInstance().createSId();
    }
}
