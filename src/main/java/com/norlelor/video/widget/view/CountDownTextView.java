/*
 * Counts down with a self-reposting tick on the main looper: start posts the first tick one second
 * ahead, and each tick subtracts one, redraws the text, checks the callback and reposts while time
 * remains. running, remaining and notified are shared by the tick and the public methods, all on
 * the main thread. Reaching 0 stops the count by itself; init resets the value and the one-shot
 * callback flag.
 */
package com.norlelor.video.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text showing a countdown in whole seconds. init(format, seconds) sets the start value
 * (format is a String.format pattern with one %d, or null for the bare number), start() counts
 * down once a second on the main thread and stop() freezes it. The callback set with
 * setCountDownCallback(callback, at) is told once, with the remaining seconds, when the count
 * reaches "at" (0: when it runs out).
 */
public class CountDownTextView extends TextView {

    public interface ICountDownCallback {
        void countDown(int time);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ICountDownCallback callback;
    private int callbackAt;
    private String format;
    private int remaining;
    private boolean running;
    /**
     * Set once the callback fires, so it fires at most once until init or setCountDownCallback
     * clears it.
     */
    private boolean notified;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Guarded so the count never goes below 0.
            if (remaining > 0) {
                remaining--;
            }
            showRemaining();
            checkCallback();
            // Example: init with 3, then start: the ticks show 2, 1 and 0 at one, two and three
            // seconds, then running goes false.
            if (remaining > 0 && running) {
                handler.postDelayed(this, 1000);
            } else {
                running = false;
            }
        }
    };

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The callback fires once when the remaining seconds reach callbackAt (clamped to 0 or more). */
    public void setCountDownCallback(ICountDownCallback callback, int callbackAt) {
        this.callback = callback;
        this.callbackAt = Math.max(0, callbackAt);
        this.notified = false;
    }

    /** Stops any running count and shows the start value. Negative seconds count as 0. */
    public void init(String format, int seconds) {
        stop();
        this.format = format;
        this.remaining = Math.max(0, seconds);
        this.notified = false;
        showRemaining();
    }

    /** Starts (or resumes) counting down; does nothing when already running or at 0. */
    public void start() {
        if (running || remaining <= 0) {
            return;
        }
        running = true;
        handler.removeCallbacks(tick);
        // Delayed rather than immediate, so the start value stays on screen for a full second.
        handler.postDelayed(tick, 1000);
    }

    /** Freezes the count where it is. */
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    public int getRemaining() {
        return remaining;
    }

    private void showRemaining() {
        // The format must take an integer: "%ds" with 5 shows 5s.
        String text = format == null ? String.valueOf(remaining) : String.format(format, remaining);
        setText(text);
    }

    private void checkCallback() {
        // Uses <= rather than ==, so a callbackAt above the current count fires on the next tick.
        // With callbackAt 0 it fires when the count reaches 0.
        if (!notified && callback != null && remaining <= callbackAt) {
            notified = true;
            callback.countDown(remaining);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
