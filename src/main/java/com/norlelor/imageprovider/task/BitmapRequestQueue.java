package com.norlelor.imageprovider.task;

import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.bean.BitmapModelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers waiting for the same image. Each outcome notifies every queued caller once and then
 * empties the queue, so a later outcome reaches only callers added afterwards.
 */
public class BitmapRequestQueue {

    private List<BaseQueueInfo> mTaskQueue = new ArrayList<BaseQueueInfo>();

    public void add(ImageRequest imageRequest, IImageCallbackV2 callback) {
        BitmapQueueInfo queueInfo = new BitmapQueueInfo(imageRequest, callback);
        synchronized (mTaskQueue) {
            mTaskQueue.add(queueInfo);
        }
    }

    public void success(BitmapModelBean model) {
        // The key is null; BitmapQueueInfo ignores it.
        success(model, null);
    }

    private void success(BitmapModelBean model, String key) {
        synchronized (mTaskQueue) {
            for (BaseQueueInfo info : mTaskQueue) {
                if (info instanceof BitmapQueueInfo) {
                    BitmapQueueInfo bitmapQueueInfo = (BitmapQueueInfo) info;
                    bitmapQueueInfo.notifyUISuccess(model, key);
                }
            }
            mTaskQueue.clear();
        }
    }

    public void failure(Exception e) {
        synchronized (mTaskQueue) {
            for (BaseQueueInfo info : mTaskQueue) {
                if (info instanceof BitmapQueueInfo) {
                    BitmapQueueInfo bitmapQueueInfo = (BitmapQueueInfo) info;
                    bitmapQueueInfo.notifyUIFailure(e);
                }
            }
            mTaskQueue.clear();

        }
    }
}
