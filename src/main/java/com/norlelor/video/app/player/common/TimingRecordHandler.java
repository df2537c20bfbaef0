package com.norlelor.video.app.player.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Repeats the callback from the given looper until stopTimingRecord removes the pending message
 * 100.
 */
public class TimingRecordHandler extends Handler {
    private SimpleEventListener callback;
    private final String logTag = ("TimeingRecordHandler@" + Integer.toHexString(hashCode()));

    TimingRecordHandler(Looper looper, SimpleEventListener callback) {
        super(looper);
        this.callback = callback;
    }

    void startRecordTiming() {
        LogUtils.i(this.logTag, "startRecordTimeing()");
        // Hands this handler, message 100 and a 10000 ms delay to the message helper.
        GetInterfaceTools.getToBFeatureCenter().getAlbumHelper().sendProgress(this, 100, 10000);
    }

    void stopTimingRecord() {
        LogUtils.i(this.logTag, "stopTimeingRecord()");
        removeMessages(100);
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                // The next round is armed before the callback runs, so the timer continues even
                // when the callback is null.
                startRecordTiming();
                if (this.callback != null) {
                    this.callback.onEvent();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
