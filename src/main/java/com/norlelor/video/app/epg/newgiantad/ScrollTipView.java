package com.norlelor.video.app.epg.newgiantad;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * In MODE_ALTERNATE, swaps between its first two children every intervalTime ms while started. One
 * child slides up and fades out while the other slides up and fades in.
 */
public class ScrollTipView extends FrameLayout {
    public static final int MODE_ALTERNATE = 1;
    public static final int MODE_NORMAL = 0;
    private int animDuration = 500;
    /**
     * Runs on the main looper so the animators start on the UI thread. Each message swaps once and
     * re-posts itself. The loop ends when mode is not 1, fewer than two children remain, or stop
     * clears the queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ScrollTipView.this.mode == 1 && ScrollTipView.this.getChildCount() > 1) {
                ScrollTipView.this.swapTips();
                sendEmptyMessageDelayed(0, ScrollTipView.this.intervalTime);
            }
        }
    };
    private int intervalTime = 3000;
    private int mode = 0;
    private boolean stopped = true;

    public ScrollTipView(Context context) {
        super(context);
    }

    public ScrollTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMode(int mode) {
        // Mode is checked at each tick, so switching to MODE_NORMAL ends the loop at the next
        // interval.
        this.mode = mode;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setDuration(int duration) {
        this.animDuration = duration;
    }

    private void swapTips() {
        if (getChildCount() > 1) {
            // The more opaque child is taken as the visible one. On a tie, such as both at full
            // alpha initially, child 0 leaves first.
            if (getChildAt(0).getAlpha() >= getChildAt(1).getAlpha()) {
                slideOut(getChildAt(0));
                slideIn(getChildAt(1));
                return;
            }
            slideOut(getChildAt(1));
            slideIn(getChildAt(0));
        }
    }

    private void slideIn(View view) {
        // Enters from one view height below. slideOut leaves by the same height upward. For a
        // height of 40, in runs 40→0 and out runs 0→-40.
        ObjectAnimator translationIn = ObjectAnimator.ofFloat(view, "translationY", (float) view.getHeight(), 0.0f);
        translationIn.setDuration(this.animDuration);
        translationIn.setInterpolator(new AccelerateDecelerateInterpolator());
        translationIn.start();
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        alphaIn.setDuration(this.animDuration);
        alphaIn.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaIn.start();
    }

    private void slideOut(View view) {
        ObjectAnimator translationOut = ObjectAnimator.ofFloat(view, "translationY", 0.0f, (float) (-view.getHeight()));
        translationOut.setDuration(this.animDuration);
        translationOut.setInterpolator(new AccelerateDecelerateInterpolator());
        translationOut.start();
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        alphaOut.setDuration(this.animDuration);
        alphaOut.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaOut.start();
    }

    public void start() {
        // Repeated calls do nothing until stop. The first message is posted only if two children
        // exist now, so children added later will not start the loop.
        if (this.stopped) {
            LogUtils.d("Ui/AlternatelView", "start.");
            if (getChildCount() > 1) {
                this.handler.sendEmptyMessageDelayed(0, this.intervalTime);
            }
            this.stopped = false;
        }
    }

    public void stop() {
        if (!this.stopped) {
            LogUtils.d("Ui/AlternatelView", "stop.");
            this.stopped = true;
        }
        // Pending swaps are cleared even when already stopped.
        this.handler.removeCallbacksAndMessages(null);
    }
}
