package com.norlelor.video.player.ui.ad;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Rotates between its first two children: every intervalTime ms the more opaque one slides up and
 * fades out while the other slides up from below and fades in. Children after the second are never
 * animated.
 */
public class AlternatelView extends FrameLayout {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ALTERNATE = 1;

    private int intervalTime = 3000;
    private int duration = 500;
    private int mode = MODE_NORMAL;

    /**
     * Each tick re-checks the mode and child count. If either check fails, no new message is
     * posted and the cycle stops until start() is called again.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mode == MODE_ALTERNATE && getChildCount() > 1) {
                alternate();
                // intervalTime is read again here, so setIntervalTime takes effect on the next
                // tick without a restart.
                sendEmptyMessageDelayed(0, intervalTime);
            }
        }
    };


    public AlternatelView(Context context) {
        super(context);
    }

    public AlternatelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlternatelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (getChildCount() > 1) {
            // Clears any pending tick so repeated start() calls never run two cycles at once.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, intervalTime);
        }
    }

    public void stop() {
        handler.removeMessages(0);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIntervalTime(int time) {
        intervalTime = time;
    }


    public void setDuration(int duration) {
        this.duration = duration;
    }

    private void alternate() {
        if (getChildCount() > 1) {
            // A tie makes child 0 the outgoing view, for example when both are at alpha 1 before
            // the first swap.
            if (getChildAt(0).getAlpha() >= getChildAt(1).getAlpha()) {
                slideOut(getChildAt(0));
                slideIn(getChildAt(1));
            } else {
                slideOut(getChildAt(1));
                slideIn(getChildAt(0));
            }
        }
    }

    private void slideIn(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    private void slideOut(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -view.getHeight());
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    public void release() {
        handler.removeMessages(0);
    }
}
