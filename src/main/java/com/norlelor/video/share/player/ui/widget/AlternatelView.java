package com.norlelor.video.share.player.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Cross-fades between its first two children on a timer. Children past the second are never
 * animated.
 */
public class AlternatelView extends FrameLayout {
    public static final int MODE_ALTERNATE = 1;
    public static final int MODE_NORMAL = 0;
    /**
     * Runs on the main looper, so alternate() and the animators it starts always run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loop keeps going only while mode is MODE_ALTERNATE and there are at least two
            // children. After setMode(MODE_NORMAL) the next tick ends the chain.
            if (AlternatelView.this.mode == 1 && AlternatelView.this.getChildCount() > 1) {
                AlternatelView.this.alternate();
                sendEmptyMessageDelayed(0, (long) AlternatelView.this.intervalTime);
            }
        }
    };
    private int intervalTime;
    private int duration;
    private int mode;

    public AlternatelView(Context context) {
        super(context);
        this.intervalTime = 3000;
        this.duration = 500;
        this.mode = MODE_NORMAL;
    }

    public AlternatelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.intervalTime = 3000;
        this.duration = 500;
        this.mode = MODE_NORMAL;
    }

    public AlternatelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.intervalTime = 3000;
        this.duration = 500;
        this.mode = MODE_NORMAL;
    }

    public void start() {
        if (getChildCount() > 1) {
            // Drops any pending tick first, so calling start() twice does not run two loops that
            // alternate twice per interval.
            this.handler.removeMessages(0);
            this.handler.sendEmptyMessageDelayed(0, (long) this.intervalTime);
        }
    }

    public void stop() {
        this.handler.removeMessages(0);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private void alternate() {
        if (getChildCount() > 1) {
            // The child with the higher alpha counts as the one showing. On a tie, as after
            // reset(), child 0 goes out.
            if (getChildAt(0).getAlpha() >= getChildAt(1).getAlpha()) {
                animateOut(getChildAt(0));
                animateIn(getChildAt(1));
                return;
            }
            animateOut(getChildAt(1));
            animateIn(getChildAt(0));
        }
    }

    private void animateIn(View v) {
        // The incoming view rises from half its height below to its rest position while fading in.
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(v, "translationY", new float[]{(float) (v.getHeight() / 2), 0.0f});
        valueAnimator.setDuration((long) this.duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
        valueAnimator = ObjectAnimator.ofFloat(v, "alpha", new float[]{0.0f, 1.0f});
        valueAnimator.setDuration((long) this.duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    private void animateOut(View v) {
        // The outgoing view moves up by its full height while fading out.
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(v, "translationY", new float[]{0.0f, (float) (-v.getHeight())});
        valueAnimator.setDuration((long) this.duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
        valueAnimator = ObjectAnimator.ofFloat(v, "alpha", new float[]{1.0f, 0.0f});
        valueAnimator.setDuration((long) this.duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    public void release() {
        this.handler.removeMessages(0);
    }

    /**
     * Needs at least two children. getChildAt returns null otherwise.
     */
    public void reset() {
        getChildAt(0).setAlpha(1.0f);
        getChildAt(1).setAlpha(0.0f);
        getChildAt(0).setTranslationY(0.0f);
        getChildAt(1).setTranslationY(0.0f);
    }
}
