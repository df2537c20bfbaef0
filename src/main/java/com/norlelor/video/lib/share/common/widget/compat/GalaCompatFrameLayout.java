/*
 * Common FrameLayout base for the app's layouts; it adds no behaviour and only passes each
 * constructor form through to FrameLayout.
 */
package com.norlelor.video.lib.share.common.widget.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The app's base frame layout.
 */
public class GalaCompatFrameLayout extends FrameLayout {

    /**
     * Used when the view is created in code.
     */
    public GalaCompatFrameLayout(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML.
     */
    public GalaCompatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalaCompatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** FrameLayout's four-argument form (API 21+). */
    public GalaCompatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
