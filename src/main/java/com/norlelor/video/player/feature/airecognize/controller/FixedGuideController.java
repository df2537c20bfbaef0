package com.norlelor.video.player.feature.airecognize.controller;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.data.GuideBean;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows a fixed guide when a guide finishes and hides it 10 seconds later, unless a new guide or
 * forceClose() hides it first.
 */
class FixedGuideController {
    private final String tag = ("AIRecognizeFixedGuideController@" + Integer.toHexString(hashCode()));
    private final Handler handler;
    private final RecognizeConfig context;
    private HideNotifyRunnable hideRunnable;
    private GuideBean guideData;

    /**
     * Weak reference plus cancel flag: a run that was removed too late, or that outlives its
     * controller, sends no hide.
     */
    private static class HideNotifyRunnable implements Runnable {
        private AtomicBoolean cancelled = new AtomicBoolean(false);
        private WeakReference<FixedGuideController> controllerRef;
        private String tag;

        public void cancel() {
            this.cancelled.set(true);
        }

        @Override
        public void run() {
            LogUtils.e(this.tag, new Object[]{"in hide notify runnable is cancel:",
                    Boolean.valueOf(this.cancelled.get())});
            if (!this.cancelled.get()) {
                FixedGuideController fixedGuideController = this.controllerRef.get();
                if (fixedGuideController != null) {
                    fixedGuideController.notifyOverlayHide(1);
                }
            }
        }

        HideNotifyRunnable(String tag, FixedGuideController controller) {
            this.controllerRef = new WeakReference<FixedGuideController>(controller);
            this.tag = tag;
        }
    }

    FixedGuideController(Looper mLooper, RecognizeConfig context) {
        this.handler = new Handler(mLooper);
        this.context = context;
    }

    void onGuideStarted(GuideBean data) {
        LogUtils.d(this.tag, new Object[]{"onGuideStarted ", data});
        // Once any hide runnable has been created, every new guide sends a type 1 hide at once and
        // cancels the old timer.
        if (this.hideRunnable != null) {
            this.handler.removeCallbacks(this.hideRunnable);
            notifyOverlayHide(1);
            this.hideRunnable.cancel();
        }
        this.guideData = data;
    }

    void onGuideFinished(GuideBean data) {
        LogUtils.i(this.tag, new Object[]{"onGuideFinish data:", data});
        // Compared by reference: only the exact instance given to onGuideStarted shows the fixed
        // guide. A null or different instance clears the current guide.
        if ((data == null) || (this.guideData != data)) {
            this.guideData = null;
            return;
        }
        if (this.context != null) {
            RecognizeController buffer = this.context.getDataBuffer();
            LogUtils.i(this.tag, "start show fixed goods guide");
            if (buffer != null) {
                buffer.setGuideOption(data);
            }
            if (this.handler != null) {
                if (this.hideRunnable != null) {
                    this.hideRunnable.cancel();
                    this.handler.removeCallbacks(this.hideRunnable);
                }
                this.hideRunnable = new HideNotifyRunnable(this.tag, this);
                LogUtils.i(this.tag, "start post fixed goods guide runnable");
                // Hides with type 1 after 10000 ms, which marks a timeout.
                this.handler.postDelayed(this.hideRunnable, 10000L);
            }
        } else {
            this.guideData = null;
            LogUtils.w(this.tag, "onGuideFinish adapter is null");
        }
    }

    void forceClose() {
        LogUtils.i(this.tag, "force close fixed goods guide");
        // Type 2 marks a forced close, while timer and replacement hides use type 1. guideData is
        // kept.
        notifyOverlayHide(2);
        if (this.hideRunnable != null) {
            this.hideRunnable.cancel();
            if (this.handler != null) {
                this.handler.removeCallbacks(this.hideRunnable);
            }
        }
    }

    private void notifyOverlayHide(int type) {
        LogUtils.e(this.tag, new Object[]{"in notifyOverlayHideInner type:", Integer.valueOf(type)});
        if (this.context != null) {
            RecognizeController buffer = this.context.getDataBuffer();
            if (buffer != null) {
                LogUtils.i(this.tag, "start hide fixed goods guide");
                buffer.setTimeout(type);
            }
        }
    }

    FixedGuideRecognizeParam getGuideTimeRange(long time) {
        FixedGuideRecognizeParam param = null;
        if (this.guideData != null) {
            int endMilli = this.guideData.getEndMilli();
            // Example: endMilli 60000 gives an open window from 60000 to 70000. A time inside it
            // yields a parameter at 59000, one second before the guide's end. Outside the window,
            // or with no guide, the result is null.
            int maxGuideTime = endMilli + 10000;
            LogUtils.i(this.tag, new Object[]{"maxGuideTime:", Integer.valueOf(maxGuideTime), " current Time:", Long.valueOf(time)});
            if ((time > endMilli) && (time < maxGuideTime)) {
                param = new FixedGuideRecognizeParam(this.guideData.getResType(), this.guideData.getEndMilli() - 1000);
            }
        }
        return param;
    }
}
