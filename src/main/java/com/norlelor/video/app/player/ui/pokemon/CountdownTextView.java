package com.norlelor.video.app.player.ui.pokemon;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows whole seconds left, redrawn once a second. A Timer thread only posts messages, and the
 * main-thread Handler does the setText.
 */
public class CountdownTextView extends TextView {

    private TimerTask timerTask;
    private Timer timer;
    private long startTime;
    private long remainingTime;
    private final int tickMessageWhat = 1;
    private String formatPattern;
    private CountdownCallback countDownCallback;
    private int callbackThreshold;
    private String tag = "CountdownTextView";

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * When the displayed seconds equal threshold, the countdown ends itself and the callback gets
     * that value.
     */
    public void setCountDownCallback(CountdownCallback callback, int threshold) {
        countDownCallback = callback;
        callbackThreshold = threshold;
    }

    /**
     * 初始化，使用本Widget时必须先调用{@link#init(String, long)}
     *
     * @param seconds 起始时间，单位秒
     */
    public void init(String format, long seconds) {
        // A null or empty format keeps the earlier pattern, so init cannot clear a pattern once it
        // is set.
        if (!TextUtils.isEmpty(format)) {
            formatPattern = format;
        }
        remainingTime = seconds;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (remainingTime > 0) {
                    handler.sendEmptyMessage(tickMessageWhat);
                }
            }
        };
        // The first tick runs at once, then every 1000 ms. The task posts nothing once
        // remainingTime is zero or less.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 结束倒计时，释放资源
     */
    public void stop() {
        // Zeroing remainingTime also makes any tick already queued in the Handler show "0" rather
        // than a count.
        startTime = 0;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        remainingTime = 0;
    }

    /**
     * 计时handler，定时更新ui
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case tickMessageWhat:
                    if (remainingTime <= 0) {
                        setText("0");
                        break;
                    }
                    // Integer division of elapsed time, e.g. 10 s started 3500 ms ago: 10 - 3
                    // = 7. Values below zero are then clamped to 0.
                    int diff = Math.round(remainingTime - (System.currentTimeMillis() - startTime) / 1000);
                    diff = diff < 0 ? 0 : diff;
                    // In format mode the argument is the whole seconds left.
                    if (formatPattern != null) {
                        setText(String.format(formatPattern, diff));
                    } else {
                        setText(diff + "");
                    }
                    if (diff == callbackThreshold) {
                        // Stopping first ends later ticks, so the callback fires at most once
                        // per start.
                        stop();
                        if (countDownCallback != null) {
                            countDownCallback.onCountdownReached(diff);
                        }
                    }
                    break;

                // Any other message ends the countdown without updating the text.
                default:
                    remainingTime = 0;
                    break;
            }
        }
    };

    @Override
    public void removeOnLayoutChangeListener(OnLayoutChangeListener listener) {
        Log.e(tag, "removeOnLayoutChangeListener");
        super.removeOnLayoutChangeListener(listener);
    }

    @Override
    public void removeOnAttachStateChangeListener(OnAttachStateChangeListener listener) {
        Log.e(tag, "removeOnAttachStateChangeListener");
        super.removeOnAttachStateChangeListener(listener);
    }
}
