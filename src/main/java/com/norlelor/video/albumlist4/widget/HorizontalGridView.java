/*
 * Fixes a RecyclerView to horizontal scrolling: every constructor chains to the three-argument
 * one, which runs the superclass constructor and then sets HORIZONTAL orientation.
 */
package com.norlelor.video.albumlist4.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RecyclerView that scrolls horizontally.
 */
public class HorizontalGridView extends RecyclerView {
    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LayoutManager.Orientation.HORIZONTAL);
    }
}
