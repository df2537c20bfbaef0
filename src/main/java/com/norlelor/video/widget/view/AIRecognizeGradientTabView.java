/*
 * Ties the gradient of GradientTextView to focus: gaining focus applies the stored colours, losing
 * it clears them. setTabGradient stores new colours and applies them at once only when the tab is
 * focused now.
 */
package com.norlelor.video.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * A tab of the AI-recognize result bar: a gradient text that shows its gradient (set with
 * setTabGradient, gold by default) only while focused, and the plain text colour otherwise.
 */
public class AIRecognizeGradientTabView extends GradientTextView {

    private static final int DEFAULT_FROM = 0xFFF8E1B4;
    private static final int DEFAULT_TO = 0xFFE3B26B;
    /**
     * Kept between focus changes, so every refocus repaints with the last colours set.
     */
    private int fromColor = DEFAULT_FROM;
    private int toColor = DEFAULT_TO;

    public AIRecognizeGradientTabView(Context context) {
        super(context);
    }

    public AIRecognizeGradientTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIRecognizeGradientTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The gradient shown while focused (applied at once if focused now). */
    public void setTabGradient(int startColor, int endColor) {
        this.fromColor = startColor;
        this.toColor = endColor;
        // An unfocused tab keeps its plain colour; the new colours wait for the next focus gain.
        if (isFocused()) {
            setTextViewGradient(fromColor, toColor);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            setTextViewGradient(fromColor, toColor);
        } else {
            clearTextViewGradient();
        }
    }
}
