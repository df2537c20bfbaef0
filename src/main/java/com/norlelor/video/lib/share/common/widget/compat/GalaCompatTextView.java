/*
 * Common TextView base for the app's texts; every constructor passes straight through, so it
 * behaves exactly like TextView.
 */
package com.norlelor.video.lib.share.common.widget.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's base text view.
 */
public class GalaCompatTextView extends TextView {

    public GalaCompatTextView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML, with attrs holding the layout attributes.
     */
    public GalaCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalaCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
