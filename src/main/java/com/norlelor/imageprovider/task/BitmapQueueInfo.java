package com.norlelor.imageprovider.task;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.bean.BitmapModelBean;

/**
 * One caller waiting on a shared request. Callbacks run on the main thread when the request is
 * null or asks for it, otherwise on the notifying thread. A null callback is ignored.
 */
public class BitmapQueueInfo extends BaseQueueInfo {

    private IImageCallbackV2 mImageCallbackV2;
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    public BitmapQueueInfo(ImageRequest imageRequest, IImageCallbackV2 callback) {
        super(imageRequest);
        mImageCallbackV2 = callback;
    }

    @Override
    public void notifyUISuccess(final BitmapModelBean bitmapModelBean, String url) {
        final ImageRequest imageRequest = getRequest();
        if (imageRequest == null || imageRequest.isCallbackInMainThread()) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyUISuccessInternal(bitmapModelBean);
                }
            });
        } else {
            notifyUISuccessInternal(bitmapModelBean);
        }
    }

    private void notifyUISuccessInternal(final BitmapModelBean bitmapModelBean) {
        if (mImageCallbackV2 != null) {
            mImageCallbackV2.onSuccess(getRequest(), bitmapModelBean.getBitmap());
        }
    }

    @Override
    public void notifyUIFailure(final Exception ex) {
        final ImageRequest imageRequest = getRequest();
        if (imageRequest == null || imageRequest.isCallbackInMainThread()) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyUIFailureInternal(ex);
                }
            });
        } else {
            notifyUIFailureInternal(ex);
        }
    }

    private void notifyUIFailureInternal(final Exception ex) {
        if (mImageCallbackV2 != null) {
            mImageCallbackV2.onFailure(getRequest(), ex);
        }
    }
}
