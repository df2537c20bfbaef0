package com.norlelor.video.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;
    private int direction = 0;
    private int fromColor;
    private int toColor;
    boolean isNeedGradient = false;

    public GradientTextView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        this.direction = VERTICAL;
        this.fromColor = 16777215;
        this.toColor = 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setTextViewGradient(int startColor, int endColor) {
        this.fromColor = startColor;
        this.toColor = endColor;
        this.isNeedGradient = true;
        invalidate();
    }

    public void clearTextViewGradient(int baseColor) {
        this.isNeedGradient = false;
        invalidate();
    }

    public void clearTextViewGradient() {
        this.isNeedGradient = false;
        invalidate();
    }

    /**
     * Does not redraw; the new direction applies on the next draw.
     */
    public void setGradientDirection(int direction) {
        this.direction = direction;
    }

    public boolean isGradient() {
        return this.isNeedGradient;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.isNeedGradient) {
            if (this.direction == HORIZONTAL) {
                // The gradient spans the measured text width from x = 0, not the view width; CLAMP
                // extends the end colors past it.
                float textWidth = getPaint().measureText(getText().toString());
                getPaint().setShader(new LinearGradient(0.0f, 0.0f, textWidth, 0.0f, this.fromColor, this.toColor, Shader.TileMode.CLAMP));
            } else if (this.direction == VERTICAL) {
                // Spans the full view height, padding included.
                getPaint().setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) getHeight(), this.fromColor, this.toColor, Shader.TileMode.CLAMP));
            }
        } else {
            // The paint persists between draws, so an earlier gradient stays on the text until the
            // shader is cleared here.
            getPaint().setShader(null);
        }
        // Runs after the shader is set so TextView draws the text with it.
        super.onDraw(canvas);
    }
}
