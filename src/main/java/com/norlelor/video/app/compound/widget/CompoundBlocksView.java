package com.norlelor.video.app.compound.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.norlelor.video.albumlist.widget.ListView;

/**
 * Every constructor clears willNotDraw, so this list's own onDraw runs instead of being skipped.
 */
public class CompoundBlocksView extends ListView {
    public CompoundBlocksView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public CompoundBlocksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public CompoundBlocksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }
}
