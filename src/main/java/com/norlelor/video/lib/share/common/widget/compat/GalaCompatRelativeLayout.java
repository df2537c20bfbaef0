/*
 * Common RelativeLayout base for the app's layouts; every constructor passes straight through, so
 * it behaves exactly like RelativeLayout.
 */
package com.norlelor.video.lib.share.common.widget.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The app's base relative layout.
 */
public class GalaCompatRelativeLayout extends RelativeLayout {

    public GalaCompatRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML, with attrs holding the layout attributes.
     */
    public GalaCompatRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalaCompatRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
