package com.norlelor.video.share.player.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.share.player.R;

/**
 * A single-line TextView that scrolls its text horizontally with a Scroller. It loops by showing
 * the text twice with a separator between the copies.
 */
public class AutoMarqueeTextView extends TextView {
    private static final int DEFAULT_MARQUEE_RND_DURATION = 10000;
    private static final int DEFAULT_SCROLL_STEP = 100;
    private static final int MARQUEE_RUNNING = 2;
    private static final String TAG = "Player/Ui/AutoMarqueeTextView";
    private boolean autoMarquee;
    private int curRepeatLimit;
    private boolean firstScroll;
    private boolean startedByUser;
    private Handler handler;
    private int marqueeRepeatMaxCount;
    private int pausedX;
    private int rndDuration;
    private int scrollFirstDelay;
    private int scrollStep;
    private int separatorCount;
    private String separator;
    private CharSequence originalText;
    private Scroller scroller;
    private boolean decorated;
    /**
     * 0 idle, 1 waiting for the first-scroll delay, 2 scrolling, 3 paused.
     */
    private byte status;
    private boolean enabled;
    private TextWatcher textWatcher;

    public AutoMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.pausedX = 0;
        this.firstScroll = true;
        this.autoMarquee = true;
        this.status = (byte) 0;
        this.enabled = true;
        this.textWatcher = new TextWatcher() {
            private CharSequence previousText;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.previousText = AutoMarqueeTextView.this.getText();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // An empty text stops the marquee. Setting the same plain text again while decorated
            // puts back the doubled text, so a rebind does not undo the decoration. Any new text
            // clears the decoration and restarts.
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    AutoMarqueeTextView.this.decorated = false;
                    AutoMarqueeTextView.this.originalText = s;
                    AutoMarqueeTextView.this.stopMarqueeInner();
                } else if (TextUtils.equals(AutoMarqueeTextView.this.originalText, s)) {
                    if (AutoMarqueeTextView.this.decorated) {
                        // The listener is detached around setText so it does not handle its own
                        // change.
                        AutoMarqueeTextView.this.removeTextChangedListener(this);
                        AutoMarqueeTextView.this.setText(this.previousText);
                        AutoMarqueeTextView.this.addTextChangedListener(this);
                    }
                } else {
                    AutoMarqueeTextView.this.decorated = false;
                    AutoMarqueeTextView.this.originalText = s;
                    if (AutoMarqueeTextView.this.autoMarquee) {
                        AutoMarqueeTextView.this.startMarqueeInner();
                    } else if (AutoMarqueeTextView.this.startedByUser) {
                        AutoMarqueeTextView.this.startMarqueeInner();
                    }
                }
            }
        };
        initView(context, attrs, defStyle);
    }

    public AutoMarqueeTextView(Context context) {
        this(context, null);
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.player_marqueeTextView);
        this.rndDuration = typedArray.getInt(0, DEFAULT_MARQUEE_RND_DURATION);
        this.scrollFirstDelay = typedArray.getInt(1, 1000);
        this.scrollStep = typedArray.getInt(2, DEFAULT_SCROLL_STEP);
        this.marqueeRepeatMaxCount = typedArray.getInt(3, 3);
        this.separatorCount = typedArray.getInt(4, 6);
        this.autoMarquee = typedArray.getBoolean(5, true);
        typedArray.recycle();
        setSingleLine();
        setEllipsize(null);
        setHorizontallyScrolling(true);
        buildSeparator();
        // A step of 0 or less would give a zero or negative speed in the duration formula.
        if (this.scrollStep <= 0) {
            this.scrollStep = DEFAULT_SCROLL_STEP;
        }
        this.originalText = getText();
        LogUtils.d(TAG, "initView, auto marquee : ", Boolean.valueOf(this.autoMarquee), ", initial text : ", this.originalText);
        if (this.enabled) {
            addTextChangedListener(this.textWatcher);
        }
        // Message 1 restarts from the beginning with a fresh repeat count. Message 2 resumes from
        // pausedX.
        this.handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        AutoMarqueeTextView.this.realStartMarqueeInner(true);
                        return;
                    case 2:
                        AutoMarqueeTextView.this.realStartMarqueeInner(false);
                        return;
                    default:
                        return;
                }
            }
        };
    }

    // Separator placed between the two copies of the text: separatorCount full-width spaces.
    private void buildSeparator() {
        // With a count of 0 or less there is no separator, so the text is never doubled or padded.
        // Example: count 6 gives six U+3000 spaces.
        if (this.separatorCount > 0) {
            StringBuilder builder = new StringBuilder();
            int remaining = this.separatorCount;
            while (true) {
                int current = remaining;
                remaining = current - 1;
                if (current <= 0) {
                    break;
                }
                builder.append('\u3000');
            }
            this.separator = builder.toString();
            return;
        }
        this.separator = null;
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.d(TAG, "onWindowFocusChanged, hasWindowFocus : ", Boolean.valueOf(hasWindowFocus), ", mStartedByUser : ", Boolean.valueOf(this.startedByUser));
        if (this.autoMarquee) {
            updateMarquee(hasWindowFocus);
            return;
        }
        updateMarquee(hasWindowFocus && this.startedByUser);
    }

    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        LogUtils.d(TAG, "onFocusChanged, focused : ", Boolean.valueOf(focused), ", mStartedByUser : ", Boolean.valueOf(this.startedByUser));
        // While the view is temporarily detached (API 24+), focus changes are ignored, so the
        // marquee is neither reset nor restarted.
        if (Build.VERSION.SDK_INT < 24 || !isTemporarilyDetached()) {
            if (this.autoMarquee) {
                updateMarquee(focused);
                return;
            }
            updateMarquee(focused && this.startedByUser);
        }
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.d(TAG, "onVisibilityChanged, visibility : ", Integer.valueOf(visibility), ", mStartedByUser : ", Boolean.valueOf(this.startedByUser));
        if (this.autoMarquee) {
            updateMarquee(visibility == View.VISIBLE);
            return;
        }
        updateMarquee(visibility == View.VISIBLE && this.startedByUser);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d(TAG, "onAttachedToWindow");
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d(TAG, "onDetachedFromWindow");
        stopMarqueeInner();
    }

    public void startMarquee() {
        LogUtils.d(TAG, "startMarquee");
        this.startedByUser = true;
        // Once a caller drives the marquee, autoMarquee is turned off, and focus and visibility
        // restart it only if startedByUser is set.
        this.autoMarquee = false;
        startMarqueeInner();
    }

    public void resumeMarquee() {
        LogUtils.d(TAG, "resumeMarquee");
        this.startedByUser = true;
        this.autoMarquee = false;
        resumeMarqueeInner();
    }

    public void pauseMarquee() {
        LogUtils.d(TAG, "pauseMarquee");
        // Clearing startedByUser keeps a later focus or visibility change from restarting a paused
        // marquee.
        this.startedByUser = false;
        this.autoMarquee = false;
        pauseMarqueeInner();
    }

    public void stopMarquee() {
        LogUtils.d(TAG, "stopMarquee");
        this.startedByUser = false;
        this.autoMarquee = false;
        stopMarqueeInner();
    }

    private void startMarqueeInner() {
        LogUtils.d(TAG, "startMarqueeInner");
        if (this.handler != null) {
            // Removing first collapses repeated requests into a single pending start.
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessage(1);
        }
    }

    private void resumeMarqueeInner() {
        if (this.handler != null) {
            this.handler.removeMessages(2);
            this.handler.sendEmptyMessage(2);
        }
    }

    private void pauseMarqueeInner() {
        LogUtils.d(TAG, "pauseMarqueeInner");
        this.status = (byte) 3;
        if (this.scroller != null) {
            this.pausedX = this.scroller.getCurrX();
            this.scroller.abortAnimation();
        }
    }

    private void stopMarqueeInner() {
        LogUtils.d(TAG, "stopMarqueeInner");
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        this.status = (byte) 0;
        this.pausedX = 0;
        this.curRepeatLimit = 0;
        if (this.scroller != null) {
            // A zero-length scroll to x 0, so the next computeScroll moves the text back to its
            // start. Status is already 0, so no repeat follows.
            this.scroller.startScroll(0, 0, 0, 0, 0);
        }
    }

    private void updateMarquee(boolean start) {
        if (start) {
            startMarqueeInner();
        } else {
            stopMarqueeInner();
        }
    }

    private void realStartMarqueeInner(final boolean restart) {
        LogUtils.d(TAG, "realStartMarqueeInner, restart : ", Boolean.valueOf(restart), ", isShown : ", Boolean.valueOf(isShown()), ", is enable:", Boolean.valueOf(this.enabled));
        if (this.enabled && isShown()) {
            // Before layout the width is 0 and canMarquee would fail. A one-shot layout listener
            // retries once the view has a size.
            if (getWidth() == 0) {
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= 16) {
                            AutoMarqueeTextView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            AutoMarqueeTextView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        AutoMarqueeTextView.this.realStartMarqueeInner(restart);
                    }
                });
            } else if (canMarquee()) {
                if (restart) {
                    this.pausedX = 0;
                    this.status = (byte) 0;
                    this.firstScroll = true;
                    this.curRepeatLimit = this.marqueeRepeatMaxCount;
                }
                realResumeMarqueeInner();
            }
        }
    }

    private void realResumeMarqueeInner() {
        LogUtils.d(TAG, "realResumeMarqueeInner, mStatus : ", Byte.valueOf(this.status), ", mCurMarqueeRepeatLimit : ", Integer.valueOf(this.curRepeatLimit));
        // A start that is already pending or running is not scheduled again.
        if (1 == this.status || MARQUEE_RUNNING == this.status) {
            return;
        }
        if (!this.decorated) {
            removeTextChangedListener(this.textWatcher);
            this.decorated = true;
            addTextChangedListener(this.textWatcher);
            decorateText(getText());
        }
        int textWidth = measureTextWidth(true);
        // Scrolling by the width of text plus separator puts the second copy where the first
        // began, so each pass ends looking like its start.
        final int distance = textWidth - this.pausedX;
        // scrollStep is in pixels per second. Example: 600 px at step 100 takes 6000 ms.
        final int duration = (int) ((((double) distance) * 1000.0d) / ((double) this.scrollStep));
        LogUtils.d(TAG, "realResumeMarqueeInner, mXPaused : ", Integer.valueOf(this.pausedX), ", distance : ", Integer.valueOf(distance), ", textWidth : ", Integer.valueOf(textWidth), ", duration : ", Integer.valueOf(duration));
        if (this.scroller == null) {
            this.scroller = new Scroller(getContext(), new LinearInterpolator());
        }
        this.status = (byte) 1;
        // The handler is cleared so no stale message or earlier runnable fires after this one.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new Runnable() {
            public void run() {
                LogUtils.d(AutoMarqueeTextView.TAG, "startScroll, mStatus : ", Byte.valueOf(AutoMarqueeTextView.this.status));
                // The scroll starts only if nothing paused or stopped the marquee during the
                // delay.
                if (AutoMarqueeTextView.this.status == (byte) 1) {
                    AutoMarqueeTextView.this.status = (byte) 2;
                    AutoMarqueeTextView.this.scroller.startScroll(AutoMarqueeTextView.this.pausedX, 0, distance, 0, duration);
                    AutoMarqueeTextView.this.invalidate();
                }
            }
        }, this.firstScroll ? (long) this.scrollFirstDelay : 0L);
    }

    private boolean canMarquee() {
        int viewWidth = (getWidth() - getCompoundPaddingLeft()) - getCompoundPaddingRight();
        int textWidth = measureTextWidth(false);
        LogUtils.d(TAG, "canMarquee, width : ", Integer.valueOf(viewWidth), ", text width : ", Integer.valueOf(textWidth));
        // Scrolls only when the plain text, without separator, is wider than the content area.
        return viewWidth > 0 && textWidth > viewWidth;
    }

    private int measureTextWidth(boolean includeSpace) {
        if (TextUtils.isEmpty(getText())) {
            return 0;
        }
        String text = this.originalText.toString();
        if (includeSpace && !TextUtils.isEmpty(this.separator)) {
            text = text + this.separator;
        }
        return (int) getPaint().measureText(text);
    }

    public void computeScroll() {
        super.computeScroll();
        if (this.scroller != null) {
            if (this.scroller.computeScrollOffset()) {
                scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
                postInvalidate();
            } else if (MARQUEE_RUNNING == this.status) {
                LogUtils.d(TAG, "computeScroll, finish, scroller current X : ", Integer.valueOf(this.scroller.getCurrX()), ", mCurMarqueeRepeatLimit : ", Integer.valueOf(this.curRepeatLimit));
                // Example: a limit of 3 counts down 2, 1, 0 and stops after the third pass. With a
                // limit of 0 or less it goes below zero, never reaches 0 and keeps looping.
                if (this.curRepeatLimit >= 0) {
                    this.curRepeatLimit--;
                }
                if (this.curRepeatLimit == 0) {
                    stopMarqueeInner();
                    return;
                }
                this.status = (byte) 0;
                // Every repeated pass waits scrollFirstDelay again before scrolling.
                this.firstScroll = true;
                realResumeMarqueeInner();
            }
        }
    }

    private void decorateText(CharSequence text) {
        LogUtils.d(TAG, "decorateText, originalText : " + text);
        this.originalText = text;
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(this.separator)) {
            CharSequence ds = this.originalText + this.separator + this.originalText;
            removeTextChangedListener(this.textWatcher);
            setText(ds);
            addTextChangedListener(this.textWatcher);
        }
    }

    public int getRndDuration() {
        return this.rndDuration;
    }

    public void setRndDuration(int rndDuration) {
        this.rndDuration = rndDuration;
    }

    public void setScrollFirstDelay(int scrollFirstDelay) {
        this.scrollFirstDelay = scrollFirstDelay;
    }

    public int getScrollFirstDelay() {
        return this.scrollFirstDelay;
    }

    public void setScrollStep(int scrollStep) {
        this.scrollStep = scrollStep;
    }

    public int getSeparatorCount() {
        return this.separatorCount;
    }

    public void setSeparatorCount(int separatorCount) {
        this.separatorCount = separatorCount;
        buildSeparator();
    }

    public boolean isAutoMarquee() {
        return this.autoMarquee;
    }

    public void setAutoMarquee(boolean autoMarquee) {
        this.autoMarquee = autoMarquee;
    }

    public void setMarqueeRepeatMaxCount(int marqueeRepeatMaxCount) {
        this.marqueeRepeatMaxCount = marqueeRepeatMaxCount;
    }

    public boolean isMarqueeRunning() {
        return 1 == this.status || MARQUEE_RUNNING == this.status;
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
        removeTextChangedListener(this.textWatcher);
        if (enable) {
            addTextChangedListener(this.textWatcher);
        }
    }
}
