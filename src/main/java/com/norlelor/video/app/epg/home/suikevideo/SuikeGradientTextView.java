package com.norlelor.video.app.epg.home.suikevideo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.norlelor.video.app.epg.R;
import com.norlelor.video.lib.share.ai.IconTextView;

public class SuikeGradientTextView extends IconTextView {
    public final static int HORIZONTAL = 1;
    public final static int VERTICAL = 2;
    private int orientation = VERTICAL;

    public SuikeGradientTextView(Context context) {
        super(context);
    }

    public SuikeGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public SuikeGradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        // Reads index 2 of GradientTextView and defaults to vertical. Only 1 and 2 are handled, so
        // any other value makes applyGradient do nothing.
        orientation = ta.getInt(2, VERTICAL);
        ta.recycle();
    }


    public void setTextViewGradient(int fromColor, int toColor) {
        // With a null mPaint no shader is set, but the view is still invalidated.
        applyGradient(fromColor, toColor);
        invalidate();
    }

    public void clearTextViewGradient() {
        if (mPaint != null) {
            mPaint.setShader(null);
            invalidate();
        }
    }

    /**
     * 设置渐变效果
     */
    private void applyGradient(int fromColor, int toColor) {

        if (mPaint != null) {
            if (orientation == HORIZONTAL) {
                // The horizontal gradient spans the measured text width. Text 200px wide fades
                // over x 0..200 and is clamped beyond that, so it must be reapplied after the text
                // changes.
                float textLenght = mPaint.measureText(getText().toString());
                LinearGradient linearGradient = new LinearGradient(0, 0, textLenght, 0,
                        fromColor, toColor,
                        Shader.TileMode.CLAMP);

                mPaint.setShader(linearGradient);
            } else if (orientation == VERTICAL) {
                // Uses the current height. Before layout getHeight() is 0, which is why the list
                // applies gradients only after layout or scroll.
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, getHeight(),
                        fromColor, toColor,
                        Shader.TileMode.CLAMP);

                mPaint.setShader(linearGradient);
            }
        }
    }
}
