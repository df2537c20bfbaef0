package com.norlelor.video.app.epg.home.tabbuild.focus;

import android.os.Handler;
import android.os.HandlerThread;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * 首页Tab创建线程，用于TabItem对象创建
 */
class TabCreateThread {
    private static final String TAG = "TabCreateHandlerThread";

    /**
     * The holder class creates the instance on first call; JVM class initialization makes that
     * happen once.
     */
    static TabCreateThread getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private TabCreateThread(){

    }

    /**
     * The thread starts lazily on the first task and again after destroy.
     */
    private void ensureStarted() {
        if (handlerThread == null) {
            LogUtils.d(TAG, "init");
            handlerThread = new HandlerThread("TabCreateHandlerThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    void postTask(Runnable task) {
        ensureStarted();
        LogUtils.d(TAG, "postTask");
        handler.post(task);
    }

    void destroy() {
        LogUtils.d(TAG, "destroy");
        if (handlerThread != null) {
            // quit drops tasks not yet started, so a pending tab build never runs.
            handlerThread.quit();
        }

        handlerThread = null;
        handler = null;
    }

    private Handler handler;
    private HandlerThread handlerThread;

    private static class InstanceHolder{
        private static TabCreateThread INSTANCE = new TabCreateThread();
    }
}
