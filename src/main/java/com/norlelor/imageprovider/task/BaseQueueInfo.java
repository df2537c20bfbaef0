package com.norlelor.imageprovider.task;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.bean.BitmapModelBean;

public class BaseQueueInfo {

    private ImageRequest mImageRequest;

    public BaseQueueInfo(ImageRequest imageRequest) {
        mImageRequest = imageRequest;
    }

    protected ImageRequest getRequest() {
        return mImageRequest;
    }

    /**
     * Base hooks do nothing; a subclass decides how, and on which thread, a result reaches its
     * caller.
     */
    public void notifyUISuccess(BitmapModelBean model, String key) {

    }

    public void notifyUIFailure(Exception e) {
    }

}
