package com.norlelor.video.player.ui.ad.wholeconner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Countdown that survives pauses; when duration has elapsed it hands interval back to the
 * listener.
 */
public class DefaultGifAdTimer implements GifAdTimer {

    private final String logTag = "ad/GifAdTimer";
    private Handler handler;
    private int duration = 0;
    private long startTime;
    private long accumulatedTime = 0;
    private boolean isTiming = false;
    private int interval;

    private TimeIsUpCallback timerListener;

    public DefaultGifAdTimer() {
        // message 1: the current duration has elapsed
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        onTimeUp();
                        break;
                    default:
                        break;

                }
            }
        };
    }

    @Override
    public void startTiming() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "startTiming mIsTiming = " + isTiming);
        }
        if (!isTiming) {
            isTiming = true;
            startTime = System.currentTimeMillis();

            // Clears any pending time-up message so at most one can be queued.
            handler.removeCallbacksAndMessages(null);


            // Time left after earlier runs. For example, duration 5000 with 2000 already counted
            // leaves 3000.
            int remain = duration - (int) accumulatedTime;
            if (remain > 0) {
                handler.sendEmptyMessageDelayed(1, remain);
            } else {
                // With nothing left, or duration still 0, time-up fires at once and synchronously
                // inside startTiming.
                onTimeUp();
            }
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "startTiming remain =  " + remain);
            }
        }
    }

    @Override
    public void pauseTiming() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "pauseTiming mIsTiming = " + isTiming + "\uff0cmDuration = "
                    + duration + "\uff0cmAllReadyCountTime = " + accumulatedTime);
        }
        if (isTiming) {
            isTiming = false;
            handler.removeMessages(1);
            // Adds this run to the total so the next start only waits for the remainder.
            accumulatedTime += System.currentTimeMillis() - startTime;
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "pauseTiming mAllReadyCountTime = " + accumulatedTime);
            }
        }
    }

    @Override
    public void setTimerListener(TimeIsUpCallback listener) {
        timerListener = listener;
    }

    @Override
    public void setDuration(int duration, int interval) {
        this.duration = duration;
        this.interval = interval;
    }

    @Override
    public void reset() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "reset ");
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        isTiming = false;
        duration = 0;
        startTime = 0;
        accumulatedTime = 0;
    }

    @Override
    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "release ");
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        isTiming = false;
        timerListener = null;
    }

    /**
     * This does not clear isTiming; the controller's callback resets the timer before it starts
     * again.
     */
    private void onTimeUp() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "timeIsUp mTimerListener = " + timerListener);
        }
        if (timerListener != null) {
            timerListener.onTimeIsUp(interval);
        }
    }
}
