/*
 * Common LinearLayout base for the app's layouts; every constructor passes straight through, so it
 * behaves exactly like LinearLayout.
 */
package com.norlelor.video.lib.share.common.widget.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The app's base linear layout.
 */
public class GalaCompatLinearLayout extends LinearLayout {

    public GalaCompatLinearLayout(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML, with attrs holding the layout attributes.
     */
    public GalaCompatLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalaCompatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
