/*
 * A single-line TextView whose width and height come from a bound set by setViewBound.
 * adjustTextWidth then applies that bound to the layout params. start and stop switch between
 * marquee scrolling and an end ellipsis, so the bound must be set before adjustTextWidth is
 * called.
 */
package com.norlelor.video.lib.share.uikit2.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A one-line text that fits a bound (its widest width and its height) and scrolls (marquee) while
 * started, when the text is wider than the bound.
 */
public class LiveMarqueeTextView extends TextView {
    /**
     * Zero until setViewBound is called; adjustTextWidth then sets a width of 0.
     */
    private int maxWidth;
    /**
     * Zero or less means the height is left as it is, or set to wrap_content on new params.
     */
    private int boundHeight;

    public LiveMarqueeTextView(Context context) {
        super(context);
        init();
    }

    public LiveMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        // -1 makes the marquee repeat without end once it runs.
        setMarqueeRepeatLimit(-1);
    }

    /** The widest the view may get, and its height (px). */
    public void setViewBound(int maxWidth, int height) {
        this.maxWidth = maxWidth;
        this.boundHeight = height;
    }

    /** The width the whole text takes (px). */
    public int getTextWidth() {
        CharSequence text = getText();
        // Rounded up so a fractional pixel of text is not clipped; null text counts as width 0.
        return text == null ? 0 : (int) Math.ceil(getPaint().measureText(text.toString()));
    }

    /** With fit, the view takes the text's width up to the bound; else the whole bound. */
    public void adjustTextWidth(boolean fit) {
        // Example: text 150 px with 10 px padding on each side and a bound of 200 gives 170; text
        // 300 px gives 200. Without fit, or with no bound set, the width is maxWidth.
        int width = fit && maxWidth > 0 ? Math.min(getTextWidth() + getPaddingLeft() + getPaddingRight(), maxWidth) : maxWidth;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without params yet, new ones are made, and the height falls back to wrap_content when no
        // bound height is set.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, boundHeight > 0 ? boundHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
            if (boundHeight > 0) {
                params.height = boundHeight;
            }
        }
        // Setting the params again is what makes the view relayout with the new size.
        setLayoutParams(params);
    }

    /** Scrolls the text when it doesn't fit. */
    public void start() {
        // A TextView scrolls only while both its ellipsize is MARQUEE and it is selected, so both
        // are set.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSelected(true);
    }

    public void stop() {
        // Deselecting stops the scrolling, and the end ellipsis then shows the clipped text again.
        setSelected(false);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
