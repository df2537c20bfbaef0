/*
 * Draws a TextView whose text can fold behind its left compound drawable. onDraw clips the canvas
 * to the left padding and icon, plus the fraction mExpandX of the remaining width, and skips
 * clipping when that fraction is 1. startExpandText moves the fraction through setExpandX on every
 * animation frame. animLeftIcon fades the left drawable's alpha on its own. stopAllAnimation
 * cancels both animations and shows all the text again. Each animator field holds the one running
 * animation of its kind, so starting a new one cancels the old one first.
 */
package com.norlelor.video.lib.share.common.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlelor.video.lib.share.data.focus.FocusCheckable;

/**
 * A button-like text with an icon on its left that can fold its text away behind the icon and
 * unfold it again; expandX is the part of the text shown, from 0 to 1.
 */
public class ExpandTextView extends TextView {

    /**
     * Part of the width right of the icon that is drawn; setExpandX keeps it in 0..1, and 1 means
     * no clipping at all.
     */
    private float mExpandX = 1.0f;
    private boolean mExpandEnabled = true;
    private FocusCheckable mFocusChoseListener;
    private ValueAnimator mIconAnimator;
    private ValueAnimator mExpandAnimator;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isExpandEnabled() {
        return mExpandEnabled;
    }

    public void setExpandEnabled(boolean enabled) {
        mExpandEnabled = enabled;
    }

    public void setExpandX(float expandX) {
        // Clamps rather than rejects, so an overshooting animator still yields a valid width: 1.3
        // gives 1 and -0.2 gives 0. invalidate makes onDraw apply the new clip.
        mExpandX = Math.max(0f, Math.min(1f, expandX));
        invalidate();
    }

    /** Decides whether the view may take the focus. */
    public void setFocusChoseListener(FocusCheckable listener) {
        mFocusChoseListener = listener;
    }

    /** Whether the view may take the focus now; without a listener it may. */
    public boolean choseFocus() {
        return mFocusChoseListener == null || mFocusChoseListener.isFocusable();
    }

    /** Fades the left icon in over duration ms after delay ms. */
    public void animLeftIcon(long duration, long delay, Animator.AnimatorListener listener) {
        // The left drawable is read once here, so a drawable set later is not faded. With no left
        // drawable the animator still runs and the listener still hears it, but nothing changes on
        // screen.
        final Drawable icon = getCompoundDrawables()[0];
        if (mIconAnimator != null) {
            // Cancelling the previous fade keeps two animators from writing the alpha in turn; the
            // cancelled one still reports its end to any listener it carried.
            mIconAnimator.cancel();
        }
        // 0 to 255 is the full range Drawable.setAlpha takes, from invisible to opaque.
        mIconAnimator = ValueAnimator.ofInt(0, 255);
        mIconAnimator.setDuration(duration);
        mIconAnimator.setStartDelay(delay);
        mIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (icon != null) {
                    icon.setAlpha((Integer) animation.getAnimatedValue());
                    invalidate();
                }
            }
        });
        if (listener != null) {
            mIconAnimator.addListener(listener);
        }
        mIconAnimator.start();
    }

    /** Unfolds (or folds) the text from one part shown to another. */
    public void startExpandText(float from, float to, long duration, long delay, Animator.AnimatorListener listener) {
        if (mExpandAnimator != null) {
            mExpandAnimator.cancel();
        }
        mExpandAnimator = ValueAnimator.ofFloat(from, to);
        mExpandAnimator.setDuration(duration);
        mExpandAnimator.setStartDelay(delay);
        mExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame goes through setExpandX, so a from or to outside 0..1 is clamped
                // while the animation runs.
                setExpandX((Float) animation.getAnimatedValue());
            }
        });
        if (listener != null) {
            mExpandAnimator.addListener(listener);
        }
        mExpandAnimator.start();
    }

    public void stopAllAnimation() {
        if (mIconAnimator != null) {
            mIconAnimator.cancel();
        }
        if (mExpandAnimator != null) {
            mExpandAnimator.cancel();
        }
        // Resetting to 1 shows the whole text again; the icon keeps whatever alpha its cancelled
        // fade had reached.
        setExpandX(1.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mExpandX >= 1.0f) {
            super.onDraw(canvas);
            return;
        }
        // getCompoundPaddingLeft covers the left padding, the left drawable and the gap after it,
        // so that strip is always drawn.
        int iconRight = getCompoundPaddingLeft();
        // Example: width 300, iconRight 60 and mExpandX 0.5 give 60 + round(240 * 0.5) = 180; at 0
        // only the icon strip shows.
        int clipRight = iconRight + Math.round((getWidth() - iconRight) * mExpandX);
        canvas.save();
        canvas.clipRect(0, 0, clipRight, getHeight());
        super.onDraw(canvas);
        canvas.restore();
    }
}
