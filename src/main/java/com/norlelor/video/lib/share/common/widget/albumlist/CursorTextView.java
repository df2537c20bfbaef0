/*
 * Text view that draws a blinking vertical cursor just after its text, for typing with a remote
 * control. startCursor posts a Runnable on the view's handler that flips the shown flag, redraws
 * and posts itself again, and onDraw paints the line whenever the flag is set. stopCursor and
 * detaching from the window cancel the pending post, and because the Runnable checks mCursorOn
 * first, the chain also ends by itself once the cursor is switched off.
 */
package com.norlelor.video.lib.share.common.widget.albumlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An input line for remote-control typing: it shows a blinking cursor after its text.
 */
public class CursorTextView extends TextView {

    private final Paint mCursorPaint = new Paint();
    /**
     * True between startCursor and stopCursor; the blink Runnable stops posting itself once this
     * is false.
     */
    private boolean mCursorOn;
    /**
     * Whether onDraw paints the cursor in the current blink phase.
     */
    private boolean mCursorShown;
    private long mBlinkInterval = 500;

    private final Runnable mBlink = new Runnable() {
        @Override
        public void run() {
            if (mCursorOn) {
                mCursorShown = !mCursorShown;
                invalidate();
                postDelayed(this, mBlinkInterval);
            }
        }
    };

    public CursorTextView(Context context) {
        super(context);
    }

    public CursorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CursorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts blinking the cursor every interval ms. */
    public void startCursor(long interval) {
        mBlinkInterval = interval > 0 ? interval : 500;
        // Cancels any pending blink first, so calling startCursor twice leaves one chain running,
        // not two that flip the phase against each other.
        removeCallbacks(mBlink);
        mCursorOn = true;
        mCursorShown = true;
        invalidate();
        postDelayed(mBlink, mBlinkInterval);
    }

    public void stopCursor() {
        mCursorOn = false;
        mCursorShown = false;
        removeCallbacks(mBlink);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending post is cancelled and mCursorOn stays true, so a view that is attached
        // again stays still until startCursor is called once more.
        removeCallbacks(mBlink);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCursorShown) {
            CharSequence text = getText();
            // Text width plus left padding, e.g. padding 10 and text 100 px wide gives x = 110,
            // and the line is drawn at 112.
            float x = getCompoundPaddingLeft() + getPaint().measureText(text == null ? "" : text.toString());
            // Keeps the 2 px line inside the right padding: width 100 and right padding 10 clamp x
            // to 88, so the line is drawn at 90.
            x = Math.min(x, getWidth() - getCompoundPaddingRight() - 2);
            mCursorPaint.setColor(getCurrentTextColor());
            mCursorPaint.setStrokeWidth(2);
            int top = getCompoundPaddingTop();
            canvas.drawLine(x + 2, top, x + 2, getHeight() - getCompoundPaddingBottom(), mCursorPaint);
        }
    }
}
