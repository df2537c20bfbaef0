package com.norlelor.video.player.ui.ad.wholeconner;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Cycles show and hide periods. The timer is always loaded with the current period and with the
 * action to report when that period ends.
 */
public class GifAdTimerController implements IGifAdTimerController {
    private final String logTag = "ad/GifAdTimerController";
    private final int showAction = 0;
    private final int hideAction = 1;
    private int showDuration;
    private int hideDuration;
    private GifAdTimer timer;
    private GifAdTimerState state = GifAdTimerState.STATE_IN_HIDE_TIME; // 初始状态为隐藏状态

    private TimeIsUpListener timeIsUpListener;

    private TimeIsUpCallback timeUpCallback = new TimeIsUpCallback() {
        @Override
        public void onTimeIsUp(int action) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "timeIsUp  state = " + state
                        + "\uff0cmTIUListener = " + timeIsUpListener
                        + "\uff0cmHideDuration = " + hideDuration);
            }
            // Reload the timer before notifying, because hiding leads to pauseTiming, which starts
            // the timer with this new duration.
            initNextDurationAndAction(action);
            if (action == hideAction) {
                // 计时到时，切换状态为隐藏状态
                timeToHide();
            } else if (action == showAction) {
                // 计时到时，切换状态为显示状态
                timeToShow();
            }
        }
    };

    public GifAdTimerController() {
        timer = new DefaultGifAdTimer();
        timer.setTimerListener(timeUpCallback);
    }

    @Override
    public void setTimeInfo(int showDuration, int hideDuration) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setTimeInfo duration = " + showDuration
                    + "interval = " + hideDuration + "\uff0cstate = " + state);
        }
        this.showDuration = showDuration;
        this.hideDuration = hideDuration;
        // Durations must be stored first, since loading reads them. Counting only begins on
        // startTiming.
        initNextDurationAndAction(showAction);
        timeToShow();
    }

    @Override
    public void startTiming() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "startTiming state = " + state);
        }
        if (state == GifAdTimerState.STATE_IN_SHOW_TIME) {
            // 显示状态开始计时
            if (showDuration > 0) {
                // 开始计时
                timer.startTiming();
            }
        }
    }

    @Override
    public void pauseTiming() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "pauseTiming state = " + state);
        }
        if (state == GifAdTimerState.STATE_IN_SHOW_TIME) {
            // 显示状态暂停计时
            timer.pauseTiming();
        }
        // In hide state this call starts the hide countdown instead of pausing, so hiding the view
        // begins the hide period. A hide duration of 0 leaves it hidden.
        if (state == GifAdTimerState.STATE_IN_HIDE_TIME) {
            if (hideDuration > 0) {
                // 隐藏状态开始计时
                timer.startTiming();
            }
        }
    }

    @Override
    public void setTimeIsUpListener(TimeIsUpListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "setTimeIsUpListener  = " + listener);
        }
        timeIsUpListener = listener;
    }

    @Override
    public void release() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "release mState = " + state);
        }
        // After release, no show or hide events are reported, and the timer drops its callback
        // too.
        timeIsUpListener = null;
        timer.release();
    }

    @Override
    public void reset() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "reset mState = " + state);
        }
        // Back to hide state with no durations; unlike release, the listener is kept.
        state = GifAdTimerState.STATE_IN_HIDE_TIME;
        showDuration = 0;
        hideDuration = 0;
        timer.reset();
    }

    private void timeToShow() {
        // 切换状态为显示状态
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "timeToshow  state = " + state
                    + "\uff0cmTIUListener = " + timeIsUpListener);
        }
        state = GifAdTimerState.STATE_IN_SHOW_TIME;
        if (timeIsUpListener != null) {
            timeIsUpListener.onTimeToShow();
        }
    }

    private void timeToHide() {
        // 切换状态为隐藏状态
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "timeToHide  state = " + state
                    + "\uff0cmTIUListener = " + timeIsUpListener
                    + "\uff0cmHideDuration = " + hideDuration);
        }
        state = GifAdTimerState.STATE_IN_HIDE_TIME;
        if (timeIsUpListener != null) {
            timeIsUpListener.onTimeToHide();
        }
    }

    /**
     * Show loads showDuration and reports hideAction on expiry, and hide loads hideDuration and
     * reports showAction. Any other value leaves a reset timer with duration 0.
     */
    private void initNextDurationAndAction(int action) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "initNexDurationAndAction  state = " + state
                    + "\uff0cmTIUListener = " + timeIsUpListener + "\uff0ccurAction = " + action);
        }
        timer.reset(); // 重置计时器
        switch (action) {
            case showAction: {
                timer.setDuration(showDuration, hideAction);
                break;
            }
            case hideAction: {
                timer.setDuration(hideDuration, showAction);
                break;
            }
            default:
                break;
        }
    }
}
