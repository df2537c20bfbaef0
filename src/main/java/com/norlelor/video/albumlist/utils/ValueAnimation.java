package com.norlelor.video.albumlist.utils;

import android.animation.TimeInterpolator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class ValueAnimation {
    private static final TimeInterpolator DEFAULT_INTERPOLATOR = new LinearInterpolator();
    /**
     * One handler on the main looper drives every animation, so frames and listener callbacks
     * always run on the main thread.
     */
    private static ValueAnimation.AnimationHandler frameHandler = new ValueAnimation.AnimationHandler(Looper.getMainLooper());
    private float startValue;
    private float endValue;
    private long duration;
    private float animatedValue;
    private ValueAnimation.AnimationListener listener = null;
    private TimeInterpolator interpolator = DEFAULT_INTERPOLATOR;
    private boolean running = false;
    private long startTime = -1L;

    public ValueAnimation() {
    }

    public ValueAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void setInterpolator(TimeInterpolator value) {
        if(value != null) {
            this.interpolator = value;
        }

    }

    public void setListener(ValueAnimation.AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Maps elapsed time onto startValue..endValue. For example, 0 to 100 over 200 ms, with 50 ms
     * passed and linear interpolation, gives 0.25 and a value of 25.
     */
    public void doFrame(long frameTime) {
        long timePassed = frameTime - this.startTime;
        // A duration of zero or less, or a frame past the end, finishes at once with a last update
        // carrying endValue.
        if(this.duration > 0L && timePassed <= this.duration) {
            float v = (float)timePassed / (float)this.duration;
            v = this.interpolator.getInterpolation(v);
            this.animatedValue = this.startValue + v * (this.endValue - this.startValue);
            if(this.listener != null) {
                this.listener.onAnimationUpdate(this.animatedValue);
            }

            // Keeps the loop alive. The handler posts only if no frame message is already pending.
            frameHandler.scheduleNextFrame();
        } else {
            this.running = false;
            frameHandler.removeAnimation(this);
            if(this.listener != null) {
                this.listener.onAnimationUpdate(this.endValue);
                this.listener.onAnimationEnd(this);
            }
        }

    }

    public void start() {
        if(this.listener != null) {
            // This fires before the animation is registered, so the listener can still change
            // values or duration.
            this.listener.onAnimationStart(this);
        }

        this.running = true;
        // A start time of -1 tells the handler to stamp the first frame's time, so time counts
        // from the first frame, not from this call.
        this.startTime = -1L;
        this.animatedValue = this.startValue;
        frameHandler.addAnimation(this);
        frameHandler.scheduleNextFrame();
    }

    public void cancel() {
        if(this.listener != null) {
            this.listener.onAnimationCancel(this);
        }

        this.finish();
    }

    public void end() {
        this.finish();
    }

    /**
     * Unlike finishing naturally, this sends no final update, and animatedValue stays at its last
     * frame.
     */
    protected void finish() {
        this.running = false;
        frameHandler.removeAnimation(this);
        if(this.listener != null) {
            this.listener.onAnimationEnd(this);
        }

    }

    public static ValueAnimation ofFloat(float start, float end) {
        ValueAnimation ani = new ValueAnimation();
        ani.setFloatValues(start, end);
        return ani;
    }

    public void setFloatValues(float start, float end) {
        this.startValue = start;
        this.endValue = end;
    }

    public boolean isRunning() {
        return this.running;
    }

    public float getAnimatedValue() {
        return this.animatedValue;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * All callbacks are no-ops, so override only what you need. This class never calls
     * onAnimationRepeat.
     */
    public static class AnimationListener {
        public AnimationListener() {
        }

        public void onAnimationUpdate(float value) {
        }

        public void onAnimationStart(ValueAnimation ani) {
        }

        public void onAnimationEnd(ValueAnimation ani) {
        }

        public void onAnimationCancel(ValueAnimation ani) {
        }

        public void onAnimationRepeat(ValueAnimation ani) {
        }
    }

    public static class AnimationHandler extends Handler {
        private List<ValueAnimation> animations;

        public AnimationHandler(Looper looper) {
            super(looper);
            this.animations = new ArrayList(5);
        }

        public void handleMessage(Message msg) {
            // Wall-clock milliseconds, so duration is in milliseconds.
            long frameTime = System.currentTimeMillis();

            // Walks backwards because doFrame may remove the current animation from the list.
            for(int i = this.animations.size() - 1; i >= 0; --i) {
                ValueAnimation animation = this.animations.get(i);
                if(animation != null) {
                    long stime = animation.getStartTime();
                    if(stime < 0L) {
                        animation.setStartTime(frameTime);
                    }

                    animation.doFrame(frameTime);
                }
            }

            // Stops posting once the list is empty, which ends the frame loop.
            this.scheduleNextFrame();
        }

        public void addAnimation(ValueAnimation animation) {
            // Adding the same animation twice is ignored, so a restart never runs it twice per
            // frame.
            if(!this.containsAnimation(animation)) {
                this.animations.add(animation);
            }

        }

        public void removeAnimation(ValueAnimation animation) {
            this.animations.remove(animation);
        }

        public boolean containsAnimation(ValueAnimation animation) {
            int index = this.animations.indexOf(animation);
            return index >= 0;
        }

        public void scheduleNextFrame() {
            if(this.animations.size() > 0) {
                if(!this.hasMessages(0)) {
                    this.sendEmptyMessage(0);
                }

            }
        }
    }
}
