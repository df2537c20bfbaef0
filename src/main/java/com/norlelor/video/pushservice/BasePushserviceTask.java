package com.norlelor.video.pushservice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 任务基础类
 */
public class BasePushserviceTask {

    /**
     * Each task instance owns one worker thread, so its jobs run in submission order.
     */
    protected final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "PushServiceTask#");
        }
    });
}
