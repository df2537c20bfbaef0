/*
 * Logs two timings of a web screen from the listener calls: onStart to onFinish, and onDismiss to
 * onMessage tagged with the last result code.
 */
package com.norlelor.video.app.epg.web.event2;

import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Times how a web screen comes up: the web view's setup (onStart to onFinish), the page client
 * used (onResultCode), the page being shown (onDismiss) and loaded (onMessage with its url).
 */
public class WebLoadTracker implements WebEventListener {
    private static final String TAG = "EPG/web/WebLoadTracker";
    /**
     * elapsedRealtime is used so changes to the wall clock do not skew the figures.
     */
    private long initStartTime;
    private long showTime;
    private int eventType;

    @Override
    public void onStart() {
        initStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onResultCode(int resultCode) {
        eventType = resultCode;
    }

    @Override
    public void onMessage(String message) {
        // The load time counts from the last onDismiss, so onDismiss must come before onMessage;
        // before any onDismiss, showTime is 0 and the figure is the time since boot.
        LogUtils.i(TAG, "page loaded: ", message, ", event type=", eventType,
                ", load time=", SystemClock.elapsedRealtime() - showTime, "ms");
    }

    @Override
    public void onFinish() {
        LogUtils.i(TAG, "web view set up in ", SystemClock.elapsedRealtime() - initStartTime, "ms");
    }

    @Override
    public void onDismiss() {
        showTime = SystemClock.elapsedRealtime();
    }
}
