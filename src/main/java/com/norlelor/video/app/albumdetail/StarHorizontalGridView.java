package com.norlelor.video.app.albumdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.video.albumlist.widget.HorizontalGridView;
import com.gitvfoxconn.video.R;

/**
 * Horizontal grid that overrides focus search for left moves.
 */
public class StarHorizontalGridView extends HorizontalGridView {
    public StarHorizontalGridView(Context context) {
        super(context);
    }

    public StarHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public StarHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public View focusSearch(View focused, int direction) {
        // Moving left keeps focus in place unless the next target is the grid root.
        View nextFocus;
        nextFocus = super.focusSearch(focused, direction);
        // Any direction other than left uses the parent's normal search. On a left move, focus
        // leaves only when the target is grid_root; otherwise it stays on the current view.
        if (direction != View.FOCUS_LEFT || (nextFocus != null && nextFocus.getId() == R.id.grid_root)) {
            return super.focusSearch(focused, direction);
        }
        return focused;
    }
}
