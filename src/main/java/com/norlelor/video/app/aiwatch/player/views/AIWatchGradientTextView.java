package com.norlelor.video.app.aiwatch.player.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.norlelor.video.app.aiwatch.R;
import com.norlelor.video.lib.share.ai.IconTextView;

/**
 * Gradient is drawn through the inherited mPaint. Every gradient call is a no-op while mPaint is
 * null.
 */
public class AIWatchGradientTextView extends IconTextView {
    public final static int HORIZONTAL = 1;
    public final static int VERTICAL = 2;
    private int mGradientOrientation = VERTICAL;
    /**
     * This constructor reads no attributes, so the orientation stays VERTICAL.
     */
    public AIWatchGradientTextView(Context context) {
        super(context);
    }

    public AIWatchGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public AIWatchGradientTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // A missing attribute falls back to VERTICAL.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.GradientTextView);

        // attribute index 2 holds the gradient orientation
        mGradientOrientation = ta
                .getInt(2,
                        VERTICAL);

        ta.recycle();
    }

    public void setTextViewGradient(int titleTopColor, int titleBottomColor) {
        applyGradient(titleTopColor, titleBottomColor);
        invalidate();
    }

    public void clearTextViewGradient() {
        if (mPaint != null) {
            mPaint.setShader(null);
            invalidate();
        }
    }

    /**
     * The shader is sized from the current text width or view height. Text or size changes
     * afterwards need another call. CLAMP holds the end colors outside that span. Any other
     * orientation value leaves the shader unchanged.
     */
    private void applyGradient(int titleTopColor, int titleBottomColor) {
        if (mPaint != null) {
            if (mGradientOrientation == HORIZONTAL) {
                float topLableWidth = mPaint.measureText(getText().toString());
                LinearGradient lg = new LinearGradient(0, 0, topLableWidth, 0,
                        titleTopColor, titleBottomColor, Shader.TileMode.CLAMP);
                mPaint.setShader(lg);
            } else if (mGradientOrientation == VERTICAL) {
                LinearGradient lg = new LinearGradient(0, 0, 0, getHeight(),
                        titleTopColor, titleBottomColor, Shader.TileMode.CLAMP);
                mPaint.setShader(lg);
            }
        }
    }
}
