package com.norlelor.video.lib.share.uikit2.view;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Single-line text that scrolls by translating an inner ScrollTextView when the text is wider than
 * the maxEms cap. The edges fade while it moves.
 */
public class IQMarqueeView extends FrameLayout
{
    private ScrollTextView marqueeText;
    private Runnable startRunnable = new Runnable() {
        public void run() {
            // getValues() stays null until initAnimator has run once.
            if (IQMarqueeView.this.animator.getValues() == null) {
                IQMarqueeView.this.initAnimator();
            }
            // animState is set to 2 in onAnimationStart and to 0 in onAnimationEnd. No start
            // happens while it is 2.
            if ((IQMarqueeView.this.animator != null) && (!IQMarqueeView.this.animator.isRunning()) && (IQMarqueeView.this.animState != 2))
            {
                IQMarqueeView.this.animState = 1;
                IQMarqueeView.this.animator.start();
            }
        }
    };
    private int repeatCount = 2;
    private float currentTranslation;
    private ValueAnimator animator = new ValueAnimator();
    private final float fadeEdgeStrength = 0.5F;

    private byte animState = 3;
    private boolean pendingInvalidate = false;
    private int maxEms;
    private int maxWidth;
    private String text;
    private boolean selected = false;
    private final String tag = "IQMarqueeView";

    public IQMarqueeView(Context context)
    {
        this(context, null);
    }

    public IQMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IQMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @SuppressLint({"ResourceAsColor"})
    public void initView(AttributeSet attrs) {
        setHorizontalFadingEdgeEnabled(true);
        this.marqueeText = new ScrollTextView(getContext(), attrs);
        this.marqueeText.setTextSize(20.0F);
        this.marqueeText.setSingleLine();
        // The width is 0 here because no text is set yet; setText widens it. -2 is WRAP_CONTENT
        // and gravity 16 is Gravity.CENTER_VERTICAL.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.marqueeText.getTextWidth(), -2);
        layoutParams.gravity = 16;
        addView(this.marqueeText, layoutParams);
        // A FrameLayout with no background skips draw(), which is where fading edges are painted.
        if (getBackground() == null)
            setWillNotDraw(false);
    }

    private void initAnimator()
    {
        // Ends any running pass before the values change. end() runs onAnimationEnd, which puts
        // the text back at 0.
        stopMarquee();
        float scrollDistance = this.marqueeText.getScrollDistance();
        float scrollDuration = this.marqueeText.getScrollDuration();

        LogUtils.i("IQMarqueeView", new Object[] { "initAnimator scroll is ", Float.valueOf(scrollDistance), ", duration is ", Float.valueOf(1200.0F + scrollDuration) });

        // There are two phases: a linear scroll from 0 to scrollDistance over scrollDuration, then
        // a 1200 ms hold. With scrollDuration 12000, the middle keyframe sits at 12000 / 13200,
        // about 0.91.
        PropertyValuesHolder pvh = PropertyValuesHolder.ofKeyframe("translation", new Keyframe[] { Keyframe.ofFloat(0.0F, 0.0F), Keyframe.ofFloat(scrollDuration / (scrollDuration + 1200.0F), scrollDistance), Keyframe.ofFloat(1.0F, scrollDistance) });
        this.animator.setValues(pvh);
        this.animator.setDuration((int)scrollDuration + 1200);
        // repeatCount counts plays, so the default 2 plays twice. setRepeatLimit(0) gives -1,
        // which is ValueAnimator.INFINITE.
        this.animator.setRepeatCount(this.repeatCount - 1);
        this.animator.setInterpolator(new LinearInterpolator());
        // This runs for every new text, so listeners are cleared first to keep them from piling up
        // on the one animator.
        this.animator.removeAllListeners();
        this.animator.removeAllUpdateListeners();
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            public void onAnimationUpdate(ValueAnimator animation) {
                IQMarqueeView.this.currentTranslation = ((Float)animation.getAnimatedValue("translation")).floatValue();
                IQMarqueeView.this.marqueeText.setTranslationX(-IQMarqueeView.this.currentTranslation);
                // Redraws once per pass after the text passes loopDistance, so the left fade can
                // drop. pendingInvalidate is re-armed on start and on repeat.
                if ((IQMarqueeView.this.currentTranslation >= IQMarqueeView.this.marqueeText.getLoopDistance()) && (IQMarqueeView.this.pendingInvalidate)) {
                    IQMarqueeView.this.pendingInvalidate = false;
                    IQMarqueeView.this.postInvalidate();
                }
            }
        });
        this.animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                LogUtils.d("IQMarqueeView", "onAnimationStart~~");
                IQMarqueeView.this.animState = 2;
                IQMarqueeView.this.pendingInvalidate = true;
                IQMarqueeView.this.postInvalidate();
            }

            public void onAnimationRepeat(Animator animation) {
                LogUtils.d("IQMarqueeView", "onAnimationRepeat~~");
                IQMarqueeView.this.pendingInvalidate = true;
                IQMarqueeView.this.postInvalidate();
            }

            public void onAnimationEnd(Animator animation) {
                LogUtils.d("IQMarqueeView", "onAnimationEnd~~");
                IQMarqueeView.this.animState = 0;
                IQMarqueeView.this.marqueeText.setTranslationX(0.0F);
                IQMarqueeView.this.currentTranslation = 0.0F;
                IQMarqueeView.this.postInvalidate();
            }

            public void onAnimationCancel(Animator animation)
            {
            }
        });
    }

    private void startMarquee() {
        LogUtils.i("IQMarqueeView", new Object[] { "start marquee,IsMarquee = ", Boolean.valueOf(this.marqueeText.isOverflow()) });
        if ((this.selected) && (this.marqueeText.isOverflow()))
            postDelayed(this.startRunnable, 1200L);
    }

    private void stopMarquee() {
        LogUtils.i("IQMarqueeView", "stop marquee.");
        if ((this.animator != null) && (this.animator.isRunning()))
            this.animator.end();
        removeCallbacks(this.startRunnable);
    }

    public boolean isMarqueeRunning() {
        return this.animState == 2;
    }

    public void setMaxEms(int maxEms) {
        if (maxEms > 0) {
            this.maxEms = maxEms;
            // The width cap is line height times maxEms. Values of 0 or less are ignored.
            this.maxWidth = (this.marqueeText.getLineHeight() * this.maxEms);
            updateWidth();
        }
    }

    private void updateWidth() {
        int width = Math.min(this.maxWidth, this.marqueeText.getTextWidth());
        // A view made in code has no layout params until it is added, so they are made here.
        if (getLayoutParams() == null)
            setLayoutParams(new LayoutParams(width, -2));
        else
            getLayoutParams().width = width;
    }

    public void setRepeatLimit(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setText(CharSequence text) {
		// Null or unchanged text is ignored. setMaxEms should run first: while maxWidth is 0, any
		// non-empty text counts as overflowing.
		if (text != null && !text.equals(this.text)) {
			this.text = text.toString();
			this.marqueeText.setScrollText(this.text, this.maxWidth);
			this.marqueeText.getLayoutParams().width = this.marqueeText.getTextWidth();
			updateWidth();
			initAnimator();
			startMarquee();
		}
    }

    public void setTextSize(int unit, float size)
    {
        this.marqueeText.setTextSize(unit, size);
        // Recomputes maxWidth from the new line height. The current text is not measured again.
        setMaxEms(this.maxEms);
    }

    public void setTextColor(int color)
    {
        this.marqueeText.setTextColor(color);
    }

    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        this.marqueeText.setVisibility(visibility);
    }

    public boolean isShown()
    {
        if ((this.marqueeText == null) || (this.marqueeText.getVisibility() != View.VISIBLE))
            return false;
        return true;
    }

    public boolean shouldMarquee() {
        if ((this.marqueeText != null) && (this.marqueeText.isOverflow()))
            return true;
        return false;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
        if (isSelected)
            startMarquee();
        else
            stopMarquee();
    }

    protected float getLeftFadingEdgeStrength()
    {
        // The left edge fades only while scrolling and before the text passes loopDistance.
        if ((this.animState == 2) && (this.currentTranslation <= this.marqueeText.getLoopDistance()))
            return 0.5F;
        return 0.0F;
    }

    protected float getRightFadingEdgeStrength() {
        // The right edge stays faded after the animation has ended.
        if ((this.animState == 2) || (this.animState == 0))
            return 0.5F;
        return 0.0F;
    }

    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        // Starting still requires setSelected(true).
        if (hasWindowFocus)
            startMarquee();
        else
            stopMarquee();
    }

    private static class ScrollTextView extends TextView {
        private int textWidth;
        private float scrollDistance;
        private int repeatUnits;
        private float loopDistance;
        private final String separator = " ";
        private final int pixelsPerUnit = 600;

        private boolean overflow = false;
        private TextPaint paint;

        public ScrollTextView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.paint = getPaint();
        }

        /**
         * Builds the content to scroll. Text that fits in width is shown as is, with overflow
         * false. Longer text becomes text, a run of spaces, then the text again, so scrolling by
         * scrollDistance puts the second copy where the first began. Null or empty text changes
         * nothing and keeps the previous state.
         */
        public void setScrollText(String text, int width) {
            boolean useMarquee = (text != null) && (text.length() != 0);
            if (useMarquee) {
                float textWidth = this.paint.measureText(text);
                if (textWidth <= width) {
                    this.overflow = false;
                    this.textWidth = ((int)textWidth);
                    setText(text);
                } else {
                    int spaceUnits;
                    float separatorWidth;
                    int repeatCount;
                    StringBuilder stringBuilder;
                    this.overflow = true;
                    int gap = width / 3;

                    separatorWidth = this.paint.measureText(" ");
                    // With a zero space width, gap / separatorWidth would be infinite and the int
                    // cast would give Integer.MAX_VALUE spaces, so 5 is used instead.
                    if (separatorWidth == 0.0F)
                        spaceUnits = 5;
                    else {
                        spaceUnits = (int)(gap / separatorWidth);
                    }
                    // Example: width 300, space width 6, text width 500. Then gap is 100,
                    // spaceUnits 16, scrollDistance 596, textWidth 1096 and loopDistance 550.
                    this.scrollDistance = (textWidth + spaceUnits * separatorWidth);

                    this.textWidth = ((int)(this.scrollDistance + textWidth));
                    this.loopDistance = (textWidth + width / 6.0F);
                    this.repeatUnits = (text.length() + spaceUnits);

                    repeatCount = spaceUnits;
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(text);
                    for (int i = 0; i < repeatCount; i++) {
                        stringBuilder.append(" ");
                    }
                    stringBuilder.append(text);
                    setText(stringBuilder.toString());
                }
            }
        }

        public int getTextWidth() {
            return this.textWidth;
        }

        public float getScrollDistance() {
            return this.scrollDistance;
        }

        public int getScrollDuration() {
            // 600 ms for each character and space in repeatUnits, so 20 units give 12000 ms
            // whatever the pixel width.
            return this.repeatUnits * 600;
        }

        public float getLoopDistance() {
            return this.loopDistance;
        }

        public boolean isOverflow() {
            return this.overflow;
        }
    }
}
