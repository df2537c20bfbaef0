/*
 * Fixes the orientation to vertical in the constructor, so this grid scrolls vertically, up and
 * down move between rows, and left and right stay within a row.
 */
package com.norlelor.video.albumlist4.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RecyclerView that scrolls vertically.
 */
public class VerticalGridView extends RecyclerView {
    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LayoutManager.Orientation.VERTICAL);
    }
}
