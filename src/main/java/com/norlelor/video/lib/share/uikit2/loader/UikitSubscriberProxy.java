package com.norlelor.video.lib.share.uikit2.loader;

import android.support.annotation.Keep;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.UikitEventListener;

/**
 * Forwards each event to the current delegate. With no delegate set, the event is only logged and
 * then dropped.
 */
@Keep
public class UikitSubscriberProxy implements UikitEventListener {
    private static final String TAG = "UikitSubscriberProxy";
    /**
     * Volatile so that a delegate set on one thread is seen by the thread that delivers events.
     */
    private volatile UikitEventListener mDelegate;

    @Override
    public void onGetUikitEvent(LoadTask loadTask) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "onUikitEvent, event=" + loadTask);
        }

        // Read the volatile field once so the check and the call see the same delegate.
        UikitEventListener delegate = mDelegate;
        if (delegate != null) {
            delegate.onGetUikitEvent(loadTask);
        }
    }

    public UikitEventListener getDelegate() {
        return mDelegate;
    }

    public void setDelegate(UikitEventListener delegate) {
        this.mDelegate = delegate;
    }
}
