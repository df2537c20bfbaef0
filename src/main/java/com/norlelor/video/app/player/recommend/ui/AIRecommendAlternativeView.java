package com.norlelor.video.app.player.recommend.ui;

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
 * Shows its first two children one at a time, swapping them on a timer. Each swap slides the
 * visible one up and out while the other slides up from below and fades in.
 */
public class AIRecommendAlternativeView extends FrameLayout {
    /**
     * True means the next start() takes effect. start() clears it and stop() sets it again, so
     * repeated start() calls never queue a second message chain.
     */
    private boolean running = true;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ALTERNATE = 1;
    private int intervalTime = 3000;

    private int animDuration = 500;
    private int mode = MODE_NORMAL;

    /**
     * Runs on the main looper because it animates views. Each message swaps once and queues the
     * next, so the chain lasts until mode leaves MODE_ALTERNATE, fewer than two children remain,
     * or stop() drops the queued message.
     */
    private Handler alternateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mode == MODE_ALTERNATE && getChildCount() > 1) {
                alternate();
                // The delay counts from the start of a swap. If intervalTime is shorter than
                // animDuration, the next swap begins before the last animation ends.
                sendEmptyMessageDelayed(0, intervalTime);
            }
        }
    };

    public AIRecommendAlternativeView(Context context) {
        super(context);
    }

    public AIRecommendAlternativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIRecommendAlternativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setDuration(int duration) {
        this.animDuration = duration;
    }

    private void alternate() {
        if (getChildCount() <= 1) return;
        // Only children 0 and 1 take part. On equal alpha (for example both at 1 before the first
        // swap) child 0 is the one hidden.
        if (this.getChildAt(0).getAlpha() >= this.getChildAt(1).getAlpha()) {
            hideView(this.getChildAt(0));
            showView(this.getChildAt(1));
        } else {
            hideView(this.getChildAt(1));
            showView(this.getChildAt(0));
        }
    }

    private void showView(View target) {
        // Height is read when the animation starts. Before layout it is 0, so the view only fades
        // in without sliding.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "translationY", target.getHeight(), 0);
        objectAnimator.setDuration(animDuration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, "alpha", 0, 1);
        alphaAnim.setDuration(animDuration);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnim.start();
    }

    private void hideView(View target) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "translationY", 0, -target.getHeight());
        objectAnimator.setDuration(animDuration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, "alpha", 1, 0);
        alphaAnim.setDuration(animDuration);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnim.start();
    }


    /**
     * 开始轮播
     */
    public void start() {
        if (running) {
            LogUtils.d("Ui/AlternatelView", "start.");
            if (getChildCount() > 1) {
                // The chain is only started if there are already two children at this moment.
                // Children added later do not start it.
                alternateHandler.sendEmptyMessageDelayed(0, intervalTime);
            }
            running = false;
        }
    }

    /**
     * 停止轮播
     */
    public void stop() {
        if (!running) {
            LogUtils.d("Ui/AlternatelView", "stop.");
            running = true;
            // Clears every pending message, which ends the swap chain.
            alternateHandler.removeCallbacksAndMessages(null);
        }
    }
}
