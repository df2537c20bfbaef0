package com.norlelor.video.app.epg.home.childmode.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that cycles its text through "." , ".." and "..." while attached to a window.
 */
public class PointLoadingView extends TextView {
    private Context context;
    private long duration = 1000;
    private int maxPoint = 3;
    private int pointCount = 0;
    /**
     * With the defaults, each tick adds a dot every 1000 ms. After the third dot the count resets,
     * so the next tick shows one dot again. The runnable reposts itself, so it keeps ticking until
     * removed.
     */
    private Runnable pointRunnable = new Runnable() {
        @Override
        public void run() {
            PointLoadingView.this.pointCount = PointLoadingView.this.pointCount + 1;
            PointLoadingView.this.setText(PointLoadingView.this.buildDots(PointLoadingView.this.pointCount));
            if (PointLoadingView.this.pointCount >= PointLoadingView.this.maxPoint) {
                PointLoadingView.this.pointCount = 0;
            }
            PointLoadingView.this.startTicking();
        }
    };

    public PointLoadingView(Context context) {
        this(context, null);
    }

    public PointLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTicking();
    }

    @Override
    protected void onAttachedToWindow() {
        // The dot count is not reset, so after reattaching the cycle continues from where it
        // stopped.
        super.onAttachedToWindow();
        startTicking();
    }

    private void startTicking() {
        postDelayed(this.pointRunnable, this.duration);
    }

    private void stopTicking() {
        removeCallbacks(this.pointRunnable);
    }

    private String buildDots(int count) {
        // 3 is only the initial capacity. The loop appends as many dots as count asks for.
        StringBuilder dots = new StringBuilder(3);
        for (int i = 0; i < count; i++) {
            dots.append(".");
        }
        return dots.toString();
    }

    private void setDuration(long durationMillis) {
        this.duration = durationMillis;
    }

    private void setMaxPoint(int maxPoint) {
        this.maxPoint = maxPoint;
    }
}
