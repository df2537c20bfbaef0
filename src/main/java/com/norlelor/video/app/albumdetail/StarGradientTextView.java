package com.norlelor.video.app.albumdetail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlelor.video.app.player.R;

/**
 * TextView that can paint its text with a two-color linear gradient. The gradient is rebuilt on
 * every draw, so color or size changes take effect on the next invalidate.
 */
public class StarGradientTextView extends TextView {
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;
    private int gradientType = 0;
    boolean gradientEnabled = true;
    private int gradientStart, gradientEnd;

    public StarGradientTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public StarGradientTextView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }


    public StarGradientTextView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        // Every view gets the vertical gradient, including one made with the one-argument
        // constructor, which passes no attributes.
        gradientType = VERTICAL;
        // Styleable indexes 0 and 1 are read as the start and end colors. An attribute that is
        // absent falls back to these defaults.
        gradientStart = a.getColor(0, 0xffffff);
        gradientEnd = a.getColor(1, 0);
        a.recycle();
    }

    public void setTextViewGradient(int start, int end) {
        gradientStart = start;
        gradientEnd = end;
        gradientEnabled = true;
        invalidate();
    }

    public void clearTextViewGradient() {
        gradientEnabled = false;
        invalidate();
    }

    public boolean isGradient() {
        return gradientEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shader goes on the view's own paint before super.onDraw draws the text. The paint
        // keeps its last shader, so the disabled branch must clear it back to null.
        if (gradientEnabled) {
            if (gradientType == HORIZONTAL) {
                // The horizontal gradient spans the measured text width, not the view width, so
                // the end color lands on the last glyph.
                float textWidth = getPaint().measureText(getText().toString());
                LinearGradient mFillGradient = new LinearGradient(0, 0, textWidth, 0, gradientStart,
                        gradientEnd, Shader.TileMode.CLAMP);
                getPaint().setShader(mFillGradient);
            } else if (gradientType == VERTICAL) {
                // The vertical gradient runs from the top to the bottom of the full view height.
                LinearGradient mFillGradient = new LinearGradient(0, 0, 0, getHeight(), gradientStart,
                        gradientEnd, Shader.TileMode.CLAMP);
                getPaint().setShader(mFillGradient);
            }
        } else {
            getPaint().setShader(null);
        }

        super.onDraw(canvas);
    }

}
