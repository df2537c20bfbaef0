/*
 * Gives ViewLayout children LinearLayout params, the only kind ViewLayout.checkLayoutParams
 * accepts. Each constructor copies from its source.
 */
package com.norlelor.uikit.widget;

import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Layout parameters of a {@link ViewLayout} child: a size and margins.
 */
public class ViewLayoutParams extends LinearLayout.LayoutParams {

    public ViewLayoutParams(int width, int height) {
        super(width, height);
    }

    public ViewLayoutParams(ViewGroup.LayoutParams source) {
        // Copies width and height only.
        super(source);
    }

    public ViewLayoutParams(ViewGroup.MarginLayoutParams source) {
        // Copies the margins as well as the size.
        super(source);
    }
}
