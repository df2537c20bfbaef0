package com.norlelor.imageprovider.task;

import com.norlelor.imageprovider.util.ImageLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class BitmapRunningQueue {
    private static final String TAG = "ImageProvider";
    private List<Runnable> mRunningTaskQueue = new ArrayList<Runnable>();

    public synchronized void add(Runnable task) {
        mRunningTaskQueue.add(task);
    }

    public synchronized void remove(Runnable task) {
        if (mRunningTaskQueue.contains(task)) {
            mRunningTaskQueue.remove(task);
        }

    }

    /**
     * Killable tasks are flagged, deprecated and removed from the pool; non-killable ones keep
     * running. The list is cleared either way, so those are no longer tracked.
     */
    public synchronized void shutdown(ThreadPoolExecutor mThreadPool) {
        for (Runnable task : mRunningTaskQueue) {
            if (task instanceof BitmapHttpTask) {
                BitmapHttpTask bitmapHttpTask = (BitmapHttpTask) task;
                if (bitmapHttpTask != null) {
                    if (bitmapHttpTask.mImageRequest.getShouldBeKilled()) {
                        bitmapHttpTask.mImageRequest.setStopFlag(true);
                        bitmapHttpTask.deprecate();
                    } else {
                        continue;
                    }
                }
            }
            mThreadPool.remove(task);
        }

        mRunningTaskQueue.clear();
        ImageLog.debug(TAG, ">>>>> cancle all task");
    }
}
